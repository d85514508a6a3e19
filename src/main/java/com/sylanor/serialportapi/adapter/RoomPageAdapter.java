/*
 * Shows rooms as RecyclerView cards, each with a background, a room picture, the number of stored
 * devices, the room's name and an English name. Lists arrive through the constructor or updateData
 * and are loaded by initlist on a worker thread. The worker queries each room's devices from the
 * DAO session and posts the finished list to the main handler; one load runs at a time, and the
 * latest list asked for meanwhile is loaded afterwards. onBindViewHolder picks drawables from the
 * room's position text, fetches a missing English name through transapi and saves it, and in
 * delete mode shows a button that removes the room. Taps and long presses go to the callbacks set
 * by the two setters.
 */
package com.sylanor.serialportapi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoWithDevice;
import com.sylanor.serialportapi.customview.ReflectContainer;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.http.transapi;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class RoomPageAdapter extends RecyclerView.Adapter<RoomPageAdapter.ViewHolder> {
    /**
     * Replaced, never edited in place, by each finished load, and the swap runs on the main
     * handler. It starts empty, so the adapter has no rows until the first load posts.
     */
    private List<RoomInfoWithDevice> roomInfoList = new ArrayList<>();
    private Context mContext = null;
    private OnItemclickInterface<RoomInfo> onItemClickListener;
    private OnItemLongclickInterface<RoomInfo> onItemLongClickListener;
    /**
     * One translation client, created in the constructor and shared by every row's name request.
     */
    private transapi transapiclient;
    /**
     * When true, bound rooms that have an id show a delete button. The add card never does.
     */
    private boolean isdeletemode =false;
    public boolean getisdeletemode() {
        return isdeletemode;
    }
    /**
     * Set while a load runs. A call that arrives meanwhile is queued and loaded after it.
     */
    boolean isiniting = false;
    /**
     * The latest list asked for while a load runs, or null.
     */
    private List<RoomInfo> pendinglists;
    /**
     * Builds a new list on a worker thread, then posts the swap and the redraw to the main
     * handler.
     */
    void initlist(List<RoomInfo> lists) {
        // A call made while a load runs starts no second thread. It falls to the else branch and
        // is stored as pending.
        if(!isiniting) {
            isiniting =true;

            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Built apart from roomInfoList, so the adapter keeps showing the old
                        // rooms until the swap is posted.
                        final List<RoomInfoWithDevice> newList = new ArrayList<>();
                        for(int i=0;i<lists.size();i++) {
                            // Null rooms are skipped, so the new list can be shorter than the
                            // input. For example, three rooms with one null give two cards.
                            if(lists.get(i) != null) {
                                RoomInfoWithDevice roomInfoWithDevice = new RoomInfoWithDevice();
                                roomInfoWithDevice.setRoomInfo(lists.get(i));
                                // A room without an id, the add card, gets no device query. Its
                                // device list stays null, and the bind shows a count of 0 for it.
                                if(lists.get(i).getId() != null) {
                                    // The room's devices, sorted ascending by their Sort property.
                                    List<DeviceInfo> deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Roomid.eq(lists.get(i).getId())).orderAsc(DeviceInfoDao.Properties.Sort).list();
                                    // An empty result leaves the device list null rather than
                                    // empty; the bind prints 0 in both cases.
                                    if(deviceInfos !=null && deviceInfos.size()>0){
                                        roomInfoWithDevice.setDeviceInfos(deviceInfos);
                                    }
                                }
                                newList.add(roomInfoWithDevice);
                            }
                        }
                        // Posting the swap means roomInfoList is written only on the main thread,
                        // where the RecyclerView reads it.
                        Application.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                roomInfoList = newList;
                                RoomPageAdapter.this.notifyDataSetChanged();
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Cleared in finally so that a failed load does not block later updates.
                        // A list queued meanwhile is loaded next.
                        Application.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                isiniting =false;
                                // The success post was queued earlier on the same handler, so the
                                // finished list is already in place when the next load starts.
                                if (pendinglists != null) {
                                    List<RoomInfo> next = pendinglists;
                                    pendinglists = null;
                                    // Calling initlist again sets the flag once more and starts a
                                    // new worker for the queued list.
                                    initlist(next);
                                }
                            }
                        });
                    }
                }
            }).start();



        } else {
            // Overwrites any earlier pending list. For example, if A and then B arrive during one
            // load, only B is loaded next.
            pendinglists = lists;
        }
    }
    public RoomPageAdapter(Context context,List<RoomInfo> roomInfos) {
        // The load runs in the background, so the new adapter reports zero rows until its result
        // is posted.
        initlist(roomInfos);
        mContext = context;
        transapiclient = new transapi();
    }

    public void setDeletemode(boolean isdeletemode) {
        // Rebinds every row, so the delete buttons show or hide at once.
        this.isdeletemode = isdeletemode;
        notifyDataSetChanged();
    }

    public RoomPageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_list_item,
                parent, false);
        return new RoomPageAdapter.ViewHolder(view);
    }
    /**
     * Looks up each view once per holder, so a bind only sets values on them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout bg_img;
        RelativeLayout roompic_layout;
        TextView addroom_txt;
        TextView room_device_num;
        TextView roomname;
        TextView roomname_eng;
        ImageView roompic;
        ImageView delete_floor_room;
        ReflectContainer shower_status_reflect_container;

        ViewHolder(View itemView) {
            super(itemView);

            bg_img = (LinearLayout) itemView.findViewById(R.id.bg_img);
            room_device_num = (TextView) itemView.findViewById(R.id.room_device_num);
            delete_floor_room = (ImageView) itemView.findViewById(R.id.delete_floor_room);
            roompic_layout = (RelativeLayout) itemView.findViewById(R.id.roompic_layout);
            roompic = (ImageView) itemView.findViewById(R.id.roompic);
            addroom_txt = (TextView) itemView.findViewById(R.id.addroom_txt);
            roomname = (TextView) itemView.findViewById(R.id.roomname);
            roomname_eng =(TextView) itemView.findViewById(R.id.roomname_eng);
            shower_status_reflect_container = itemView.findViewById(R.id.shower_status_reflect_container);
        }
    }

    public void onBindViewHolder(RoomPageAdapter.ViewHolder holder, int position) {
        // Rows with a null entry or null room are left as their recycled view last drew them.
        if (roomInfoList!=null && roomInfoList.get(position)!=null && roomInfoList.get(position).getRoomInfo() !=null) {
            int drawresid = 0;

            // The first switch picks the card background from the room's position text. A null
            // position gets blue, and text matching none of the cases gets green.
            if(roomInfoList.get(position).getRoomInfo().getPosition() != null) {
                switch (roomInfoList.get(position).getRoomInfo().getPosition()) {
                    case "客厅":
                        drawresid = R.drawable.green_room_bg;
                        break;
                    case "卧室":
                        drawresid = R.drawable.yellow_room_bg;
                        break;
                    case "卫浴间":
                        drawresid = R.drawable.pink_room_bg;
                        break;
                    case "厨房":
                        drawresid = R.drawable.blue_room_bg;
                        break;
                    case "餐厅":
                        drawresid = R.drawable.blue_room_bg;
                        break;
                    default:
                        drawresid = R.drawable.green_room_bg;
                        break;
                }
            } else {
                drawresid = R.drawable.blue_room_bg;
            }
            // A custom ViewTarget sets the loaded drawable as the view's background rather than as
            // an image, since the target is a LinearLayout.
            Glide.with(mContext).load(drawresid).placeholder(R.drawable.blue_room_bg).error(R.drawable.blue_room_bg).into(new ViewTarget<View, Drawable>(holder.bg_img) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                    view.setBackground(resource.getCurrent());

                }
            });

            if (roomInfoList.get(position).getDeviceInfos() != null) {
                // The text is the number of stored devices followed by the devicenum string. For
                // example, four devices give "4" and then that string.
                holder.room_device_num.setText((roomInfoList.get(position).getDeviceInfos().size()
                        + (mContext.getResources().getString(R.string.devicenum))));
            } else {
                // A room with no stored devices, whose list is null, shows 0 with the same suffix.
                holder.room_device_num.setText(("0"
                        + (mContext.getResources().getString(R.string.devicenum))));
            }
            // The entry without an id is the add card. It shows the icon and label and hides the
            // count and the names.
            if (roomInfoList.get(position).getRoomInfo().getId() == null) {
                holder.roompic.setVisibility(View.VISIBLE);
                holder.addroom_txt.setVisibility(View.VISIBLE);
                holder.room_device_num.setVisibility(View.GONE);
                holder.roomname.setVisibility(View.GONE);
                holder.roomname_eng.setVisibility(View.GONE);
                // Clears the picture background, so a recycled row that showed a room drops its
                // picture.
                holder.roompic_layout.setBackground(null);
            } else {
                // INVISIBLE keeps these views' space in the layout, unlike the GONE used for the
                // add card's hidden views.
                holder.roompic.setVisibility(View.INVISIBLE);
                holder.addroom_txt.setVisibility(View.INVISIBLE);
                holder.room_device_num.setVisibility(View.VISIBLE);
                holder.roomname.setVisibility(View.VISIBLE);
                holder.roomname_eng.setVisibility(View.VISIBLE);

                // The second switch picks the room picture from the same position text. It falls
                // back to keting for a null position and for unmatched text.
                if (roomInfoList.get(position).getRoomInfo().getPosition() != null) {
                    switch (roomInfoList.get(position).getRoomInfo().getPosition()) {
                        case "客厅":
                            drawresid = R.drawable.keting;
                            break;
                        case "卧室":
                            drawresid = R.drawable.woshi;
                            break;
                        case "卫浴间":
                            drawresid = R.drawable.weishenjian;
                            break;
                        case "厨房":
                            drawresid = R.drawable.chufang;
                            break;
                        case "餐厅":
                            drawresid = R.drawable.chufang;
                            break;
                        default:
                            drawresid = R.drawable.keting;
                            break;
                    }
                } else {
                    drawresid = R.drawable.keting;
                }
                // The same background-setting target as above, applied to the picture layout.
                Glide.with(mContext).load(drawresid).placeholder(R.drawable.keting).error(R.drawable.keting).into(new ViewTarget<View, Drawable>(holder.roompic_layout) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        view.setBackground(resource.getCurrent());

                    }
                });
                String engname = roomInfoList.get(position).getRoomInfo().getEngName();
                RoomInfo boundRoom = roomInfoList.get(position).getRoomInfo();
                // Tagging the view with its room lets the async reply check that this view still
                // shows that room before writing to it, since the holder may be recycled by then.
                holder.roomname_eng.setTag(boundRoom);
                // A null or empty English name triggers a translation of the room's name. The
                // result is stored on the room, so later binds of that object use it directly.
                if (engname == null || "".equals(engname)) {
                    transapiclient.transText(roomInfoList.get(position).getRoomInfo().getName(), new HttpCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e, String errormsg) {

                            // An error clears the label, and the change goes through the main
                            // handler.
                            Application.handler.post(() -> holder.roomname_eng.setText(""));
                        }

                        @Override
                        public void onResponse(String response) {

                            // The response is stored on the room captured at bind
                            // time.
                            RoomInfo roomInfo = boundRoom;
                            roomInfo.setEngName(response);
                            // Setting the name on the object lets later binds of that same object
                            // skip the request. Saving it also writes the name to the database.
                            Application.daoSession.getRoomInfoDao().save(roomInfo);
                            Application.handler.post(() -> {
                                if (holder.roomname_eng.getTag() == boundRoom) {
                                    holder.roomname_eng.setText(response);
                                }
                            });
                        }

                    });
                } else {
                    holder.roomname_eng.setText(engname);
                }
                // A TextView with marquee ellipsizing scrolls only while it is selected, so
                // selection is set on each bind.
                holder.roomname_eng.setSelected(true);
            }

            // Only real rooms get the delete button. The add card, with a null id, keeps it hidden
            // even in delete mode.
            if (isdeletemode && roomInfoList.get(position).getRoomInfo().getId() != null) {
                holder.delete_floor_room.setVisibility(View.VISIBLE);
                holder.delete_floor_room.setOnClickListener(view -> {
                    // A click deletes the room from the database, then removes it from the list
                    // and rebinds all rows.
                    Application.daoSession.getRoomInfoDao().delete(roomInfoList.get(position).getRoomInfo());
                    roomInfoList.remove(position);
                    notifyDataSetChanged();
                });
            } else {
                holder.delete_floor_room.setVisibility(View.GONE);
            }

            // The name and listeners are set for every row, including the add card, whose hidden
            // name view still receives the text.
            holder.roomname.setText(roomInfoList.get(position).getRoomInfo().getName());
            // Listeners are rebuilt on every bind, so a recycled row reports its current position
            // and room.
            holder.itemView.setOnClickListener(new RoomPageAdapter.MyOnClickListener(position, roomInfoList.get(position).getRoomInfo()));
            holder.itemView.setOnLongClickListener(new RoomPageAdapter.MyOnLongClickListener(position, roomInfoList.get(position).getRoomInfo()));
        }
    }
    /**
     * Reloads in the background. The call is queued while a previous load is still running.
     */
    public void updateData(List<RoomInfo> roomInfos) {
        initlist(roomInfos);

    }


    public int getItemCount() {
        // Zero until the first background load posts its list.
        return roomInfoList.size();
    }

    public void setOnItemClickListener(OnItemclickInterface<RoomInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongclickInterface<RoomInfo> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private class MyOnLongClickListener implements View.OnLongClickListener {

        private int position;
        private RoomInfo data;

        public MyOnLongClickListener(int position, RoomInfo data){
            this.position = position;
            this.data = data;
        }

        @Override
        public boolean onLongClick(View v) {
            if(onItemLongClickListener!=null)
                onItemLongClickListener.onItemLongClick(v, position, data);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        private int position;
        private RoomInfo data;

        public MyOnClickListener(int position, RoomInfo data){
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing while no click callback is set.
            if(onItemClickListener!=null)
                onItemClickListener.onItemClick(v, position, data);
        }
    }
}
