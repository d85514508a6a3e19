/*
 * Collects a new room's name, type and sort order for one floor, saves it as a RoomInfo and starts
 * a background room sync. onCreate binds the views and fills a horizontal list from the roomtype
 * string array. Tapping the type row toggles that list, and picking an entry copies it into the
 * type text and hides the list. Each show resets the form, and the add button validates, saves and
 * then dismisses.
 */
package com.sylanor.serialportapi.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.adapter.OnItemclickInterface;
import com.sylanor.serialportapi.adapter.RoomTypeAdapter;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.utils.Constant;

public class AddRoomDialog extends Dialog implements View.OnClickListener{

    ImageView close_window;//关闭窗口
    TextView room_floor_name_edit;//楼层名称
    EditText room_name;//房间名称
    TextView room_type_txt;//房间类型
    LinearLayout room_type_layout;//房间类型
    EditText sort_room_edit;//房间排序
    Button add_room_btn;//确定添加
    /**
     * Floor the new room belongs to: its name is shown in the form and its id becomes the room's
     * floor id, so it must be non-null by the time show is called.
     */
    private FloorInfo floorInfo;
    RoomTypeAdapter roomTypeAdapter;
    private RecyclerView recycler_view;
    /**
     * The constructors only store the floor, because the views do not exist until onCreate runs.
     */
    public AddRoomDialog(@NonNull Context context,FloorInfo floorInfo) {
        super(context);
        this.floorInfo = floorInfo;
    }

    public AddRoomDialog(@NonNull Context context, int themeResId,FloorInfo floorInfo) {
        super(context, themeResId);
        this.floorInfo = floorInfo;
    }

    protected AddRoomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener,FloorInfo floorInfo) {
        super(context, cancelable, cancelListener);
        this.floorInfo = floorInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.addroom_layout);

        close_window = findViewById(R.id.close_window);
        close_window.setOnClickListener(this);

        room_floor_name_edit = findViewById(R.id.room_floor_name_edit);
        room_name = findViewById(R.id.room_name);
        room_type_txt = findViewById(R.id.room_type_txt);
        room_type_layout = findViewById(R.id.room_type_layout);//房间类型选择
        room_type_layout.setOnClickListener(this);
        sort_room_edit = findViewById(R.id.sort_room_edit);
        add_room_btn = findViewById(R.id.add_room_btn);
        add_room_btn.setOnClickListener(this);
        recycler_view = findViewById(R.id.recycler_view);

        //房间类型列表横向排列
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        //设置动画和适配器
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Each string of the roomtype array becomes one selectable entry, and the chosen string is
        // later stored as the room's position.
        roomTypeAdapter = new RoomTypeAdapter(getContext(),getContext().getResources().getStringArray(R.array.roomtype));
        recycler_view.setAdapter(roomTypeAdapter);

        roomTypeAdapter.setOnItemClickListener(new OnItemclickInterface<String>() {
            @Override
            public void onItemClick(View view, int position, String data) {
                // Posting defers the text update and the hiding of the list until the current
                // click has been handled on this thread's looper.
                new Handler().post(()->{
                    room_type_txt.setText(data);
                    recycler_view.setVisibility(View.GONE);
                });
            }
        });

    }

    @Override
    public void show() {
        // super.show() must come first because on the first show it triggers onCreate, which binds
        // these views; writing to them earlier would hit null fields. Each later show also resets
        // the form, so reopening starts with a blank name and type and a sort of 0.
        super.show();
        room_floor_name_edit.setText(floorInfo.getName());
        room_name.setText("");
        room_type_txt.setText("");
        sort_room_edit.setText("0");
        room_name.requestFocus();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.close_window:
                dismiss();
                break;
            case R.id.room_type_layout:
                // Tapping the type row flips the list between visible and gone; choosing an item
                // also hides it.
                if(recycler_view.getVisibility() == View.VISIBLE){
                    recycler_view.setVisibility(View.GONE);
                }else{
                    recycler_view.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.add_room_btn:

                // Name and type are both required. The sort field is prefilled with "0" by show,
                // so a form that has a name and a type passes even if the sort is untouched.
                if(room_name.getText().toString().equals("") || room_type_txt.getText().toString().equals("")){
                    Toast.makeText(getContext(),"房间名称及房间类型为必填项!",Toast.LENGTH_SHORT).show();
                }else{
                    RoomInfo roomInfo = new RoomInfo();
                    roomInfo.setFloorid(floorInfo.getId());
                    roomInfo.setName(room_name.getText().toString() == "" ? room_type_txt.getText().toString() : room_name.getText().toString());
                    // The selected type text is stored as the room's position.
                    roomInfo.setPosition(room_type_txt.getText().toString());
                    int sort;
                    try {
                        sort = Integer.parseInt(sort_room_edit.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getContext(),"房间排序须为数字!",Toast.LENGTH_SHORT).show();
                        // This break leaves the switch, so nothing is saved and the dialog stays
                        // open for correction. For example, "1a" or an empty field fails to parse,
                        // while "-3" is accepted.
                        break;
                    }
                    roomInfo.setSort(sort);
                    // The row is written synchronously on the click thread before the sync is
                    // queued.
                    Application.daoSession.getRoomInfoDao().save(roomInfo);
                    // The upload runs on the shared executor, so the click handler does not wait
                    // for it, and the dialog dismisses right after queuing.
                    Application.poolExecutorcach.execute(()->{
                        Constant.uploadsyncroom(null);
                    });
                    dismiss();
                }

                break;
        }
    }
}
