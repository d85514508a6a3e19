/*
 * Shows a device's stored commands as a grid in an overlay window docked to the right edge of the
 * screen, with up to four sliders that pick a command by number. Tapping a grid item or releasing
 * a slider passes the device and the chosen CommandInfo to ControllDeviceUtil. show() clears the
 * list, queries the grid commands on Application.poolExecutorcach, then posts to
 * Application.handler to fill the adapter and set up each slider from more queries. A delayed
 * message 10010 on mHandler closes the dialog after 20 seconds. show() and each key press restart
 * that timer, and dismiss() cancels it. deviceInfo comes from a constructor or initdata and should
 * be set before show, since the slider queries read its id.
 */
package com.sylanor.serialportapi.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.MainMenu;
import com.sylanor.serialportapi.adapter.CommondeviceAdapter;
import com.sylanor.serialportapi.adapter.OnItemclickInterface;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;
import com.sylanor.serialportapi.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class smarthome_commandlist_dialog extends Dialog {

  /**
   * Built in onCreate over commandInfos; show() hands it each freshly queried list through
   * updatecmdList.
   */
  CommondeviceAdapter cmdAdapter;
  /**
   * May be null after construction; show() checks it only for the title and the grid query, not
   * inside the posted runnable.
   */
  DeviceInfo deviceInfo = null;
  /**
   * Starts empty so the adapter has a list in onCreate; show() clears it, then the worker thread
   * replaces the reference with the query result.
   */
  List<CommandInfo> commandInfos = new ArrayList<>();

  private RecyclerView recycler_view;
  /**
   * Each of these bars starts hidden in show() and is made visible only when more than five
   * matching commands exist.
   */
  AppCompatSeekBar liangdu_seekbar, sewen_seekbar, jindu_seekbar,
    wendu_seekbar;
  ImageView close_window;
  /**
   * The wendu bar is shown or hidden through this container, which also holds temprature_txt.
   */
  LinearLayout wendu_lly;
  TextView temprature_txt;
  //显示弹窗20s后无操作自动关闭
  //Dispay window 20s after no operation automatically closed
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      switch (msg.what) {

        // Posted only by dialogAutoDismiss, so removing it cancels the pending auto-close.
        case 10010:
          dismiss();
          break;
      }
      super.handleMessage(msg);
    }
  };

  /**
   * Uses the DialogRight style; deviceInfo may be passed as null and set later through initdata.
   */
  public smarthome_commandlist_dialog(@NonNull Context context, DeviceInfo deviceInfo) {
    super(context, R.style.DialogRight);
    this.deviceInfo = deviceInfo;
  }

  /**
   * Takes a cancelable flag and cancel listener and uses the default dialog theme instead of
   * DialogRight.
   */
  protected smarthome_commandlist_dialog(@NonNull Context context, boolean cancelable,
                                         DeviceInfo deviceInfo, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    this.deviceInfo = deviceInfo;
  }

  //dialog 20s 自动关闭
  //Dialog 20s automatically closed
  public void dialogAutoDismiss() {
    // Dropping the pending message first keeps at most one timer, so each call pushes the close
    // back to a full 20 s from now; a key press at 15 s moves the close from 20 s to 35 s.
    if (mHandler.hasMessages(10010)) {
      mHandler.removeMessages(10010);
    }
    mHandler.sendEmptyMessageDelayed(10010, 20 * 1000);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only key-down restarts the timer; every event, down or up, still goes on to the default
    // handling.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      dialogAutoDismiss();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.commondevice_layout);
    // Set the dialog location type
    // 8.0 new feature
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      this.getWindow().setType(WindowManager
        .LayoutParams.TYPE_APPLICATION_OVERLAY);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0-7.0
      this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
      // Without overlay permission, MainMenu is started in a new task; FLAG_ACTIVITY_NEW_TASK lets
      // this start from a context that is not an Activity.
      if (!Settings.canDrawOverlays(getContext())) {
        Intent intent2 = new Intent(getContext(), MainMenu.class);
        intent2.setFlags(Intent
          .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        getContext().startActivity(intent2);
      }
    } else {
      this.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
    }
    // hide the dialog status bar
    View decorView = getWindow().getDecorView();
    // Hides the status and navigation bars; the sticky immersive flag lets bars swiped in by the
    // user hide again by themselves.
    decorView.setSystemUiVisibility(
      View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    WindowManager.LayoutParams lp = this.getWindow().getAttributes();
    lp.gravity = Gravity.RIGHT;
    //设置图层显示大小
    DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
    int widthPX = dm.widthPixels; // 取屏幕宽
    int heightPX = dm.heightPixels; // 去屏幕高
    // Width is two thirds of the screen width when either side exceeds 500 px, so 1920x1080 gives
    // 1280 px; only when both sides are 500 px or less does the panel span the full width.
    if (widthPX > 500 || heightPX > 500) {
      lp.width = (getContext().getResources().getDisplayMetrics()
        .widthPixels) * 2 / 3;
    } else {
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    }
    // Full height in every case; gravity RIGHT pins the panel to the right edge.
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;

    this.getWindow().setAttributes(lp);
    this.getWindow().setBackgroundDrawableResource(R.color.dark_blue_60);
    recycler_view = findViewById(R.id.recycler_view);
    liangdu_seekbar = findViewById(R.id.liangdu_seekbar);
    sewen_seekbar = findViewById(R.id.sewen_seekbar);
    jindu_seekbar = findViewById(R.id.jindu_seekbar);
    wendu_lly = findViewById(R.id.wendu_lly);
    wendu_seekbar = findViewById(R.id.wendu_seekbar);
    temprature_txt = findViewById(R.id.temprature_txt);


    GridLayoutManager manager = null;

    // small screens get two columns, larger ones four with side margins
    if (widthPX <= 500 && heightPX <= 500) {
      manager = new GridLayoutManager(this.getContext(), 2);
    } else {
      manager = new GridLayoutManager(this.getContext(), 4);
      LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
      // The 64 px side margins are raw pixels, not density-scaled.
      Params.setMargins(64, 0, 64, 0);
      recycler_view.setLayoutParams(Params);
    }
    recycler_view.setLayoutManager(manager);
    recycler_view.setItemAnimator(new DefaultItemAnimator());
    // The adapter receives the list object present now; later lists reach it only through
    // updatecmdList in show().
    cmdAdapter = new CommondeviceAdapter(this.getContext(), commandInfos);
    recycler_view.setAdapter(cmdAdapter);
    cmdAdapter.setOnItemClickListener(new OnItemclickInterface<CommandInfo>() {
      @Override
      public void onItemClick(View view, int position, CommandInfo data) {

        // The ControllDeviceUtil object is not kept; the third constructor argument is always null
        // from this dialog.
        new ControllDeviceUtil(deviceInfo, data, null);

      }
    });

    close_window = findViewById(R.id.close_window);
    // Forced visible whatever the layout says; tapping it goes through dismiss(), which also
    // cancels the auto-close timer.
    close_window.setVisibility(View.VISIBLE);
    close_window.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

  }

  /**
   * Replaces the device for a reused dialog and repeats the overlay check from onCreate, here for
   * every level from 6.0 up, 8.0 included; commands are reloaded only on the next show().
   */
  public void initdata(DeviceInfo deviceInfo) {
    this.deviceInfo = deviceInfo;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(getContext())) {
        Intent intent2 = new Intent(getContext(), MainMenu.class);
        intent2.setFlags(Intent
          .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        getContext().startActivity(intent2);
      }
    }
  }

  @Override
  public void show() {
    // super.show() runs first so that on the first show onCreate has created the views and adapter
    // that the code below uses.
    super.show();
    commandInfos.clear();
    if (this.deviceInfo != null) {
      this.setTitle(deviceInfo.getName());
    }
    // Only the grid query runs on the pool thread; the adapter update and all slider queries run
    // in the runnable posted to Application.handler. The 20 s timer is armed right after this task
    // is submitted, not after it finishes.
    Application.poolExecutorcach.execute(() -> {
      if (this.deviceInfo != null) {
        // Keeps this device's commands whose Type is not 百分比 and whose Remark is null or not 百分比,
        // ordered by Sort. greenDAO ANDs the where and whereOr groups. The isNull branch keeps
        // commands with no remark, which a plain not-equal test would drop under SQL null rules.
        commandInfos = Application.daoSession.getCommandInfoDao()
          .queryBuilder().where(CommandInfoDao.Properties.Deviceid
            .eq(deviceInfo.getId()),CommandInfoDao.Properties.Type
            .notEq("百分比")).whereOr(CommandInfoDao.Properties.Remark
              .isNull(),CommandInfoDao.Properties.Remark.notEq("百分比"))
          .orderAsc(CommandInfoDao.Properties.Sort).list();
        Log.e("cmdlist", JsonUtils.createJsonString(commandInfos));
      }
      Application.handler.post(new Runnable() {
        @Override
        public void run() {
          // If deviceInfo was null the worker left commandInfos as the cleared list, so the grid
          // shows empty.
          cmdAdapter.updatecmdList(commandInfos);
          // The first of these by Sort supplies the slider's minimum.
          List<CommandInfo> liangdu_array = Application.daoSession
            .getCommandInfoDao().queryBuilder()
            .where(CommandInfoDao.Properties.Deviceid
              .eq(deviceInfo.getId()), CommandInfoDao.Properties.Name
              .like("%亮度%")).orderAsc(CommandInfoDao.Properties.Sort).list();

          liangdu_seekbar.setVisibility(View.GONE);
          // Five or fewer matching commands leave this bar hidden.
          if (liangdu_array != null && liangdu_array.size() > 5) {
            liangdu_seekbar.setVisibility(View.VISIBLE);
            final int minF;
            // Removing every non-digit joins all digits in the name: 亮度10 gives 10, and A1B2 would
            // give 12. A name without digits makes parseInt throw, which is caught, so the minimum
            // stays 0.
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(liangdu_array.get(0).getName());
            int value = 0;
            try {
              String minInt = matcher.replaceAll("").trim();
              value = Integer.parseInt(minInt);
            } catch (Exception e) {
              e.printStackTrace();
            }
            minF = value;
            // setMin exists only from API 26; below that the bar always starts at 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              liangdu_seekbar.setMin(value);
            }

            // The maximum is the minimum plus the number of matching commands, less one. Six
            // commands from 亮度1 give a range up to 6.
            liangdu_seekbar.setMax(value + liangdu_array.size() - 1);

            liangdu_seekbar.setOnSeekBarChangeListener(new SeekBar
              .OnSeekBarChangeListener() {
              @Override
              public void onProgressChanged(SeekBar seekBar, int progress,
                                            boolean fromUser) {

              }

              @Override
              public void onStartTrackingTouch(SeekBar seekBar) {

              }

              @Override
              public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Raises positions below the parsed minimum to it, which matters where setMin was
                // unavailable: with minimum 1, releasing at 0 sends 亮度1.
                if (minF >progress){
                  progress=minF;
                }

                // Looks up the exact name 亮度 plus the position, for example 亮度4, and sends the
                // first match by Sort; no match sends nothing.
                List<CommandInfo> temps = Application.daoSession
                  .getCommandInfoDao().queryBuilder()
                  .where(CommandInfoDao.Properties.Deviceid
                      .eq(deviceInfo.getId())
                    , CommandInfoDao.Properties.Name.eq("亮度" + progress))
                  .orderAsc(CommandInfoDao.Properties.Sort).list();
                if (temps != null && temps.size() > 0) {
                  new ControllDeviceUtil(deviceInfo, temps.get(0), null);
                }
              }
            });
          }


          // Same scheme as the 亮度 bar, using commands whose name contains 色温.
          List<CommandInfo> sewen_array = Application.daoSession
            .getCommandInfoDao().queryBuilder()
            .where(CommandInfoDao.Properties.Deviceid
              .eq(deviceInfo.getId()), CommandInfoDao.Properties.Name
              .like("%色温%")).orderAsc(CommandInfoDao.Properties.Sort).list();
          sewen_seekbar.setVisibility(View.GONE);
          if (sewen_array != null && sewen_array.size() > 5) {
            sewen_seekbar.setVisibility(View.VISIBLE);
            final int minF;
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(sewen_array.get(0).getName());
            int value = 0;
            try {
              String minInt = matcher.replaceAll("").trim();
              value = Integer.parseInt(minInt);
            } catch (Exception e) {
              e.printStackTrace();
            }
            minF = value;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              sewen_seekbar.setMin(value);
            }

            // With eight commands starting at 色温2, the range ends at 9.
            sewen_seekbar.setMax(value + sewen_array.size() - 1);

            sewen_seekbar.setOnSeekBarChangeListener(new SeekBar
              .OnSeekBarChangeListener() {
              @Override
              public void onProgressChanged(SeekBar seekBar, int progress,
                                            boolean fromUser) {

              }

              @Override
              public void onStartTrackingTouch(SeekBar seekBar) {

              }

              @Override
              public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Positions below the parsed minimum are raised to it, as for the 亮度 bar.
                if (minF >progress){
                  progress=minF;
                }
                List<CommandInfo> temps = Application.daoSession
                  .getCommandInfoDao().queryBuilder()
                  .where(CommandInfoDao.Properties.Deviceid
                      .eq(deviceInfo.getId())
                    , CommandInfoDao.Properties.Name.eq("色温" + progress))
                  .orderAsc(CommandInfoDao.Properties.Sort).list();
                if (temps != null && temps.size() > 0) {
                  new ControllDeviceUtil(deviceInfo, temps.get(0), null);
                }
              }
            });
          }


          // This matches opening commands whose remark or type is 百分比. The range starts at 0 and
          // the position indexes the sorted commands, whose name is looked up.
          List<CommandInfo> jindu_array = Application.daoSession
            .getCommandInfoDao().queryBuilder()
            .where(CommandInfoDao.Properties.Deviceid
              .eq(deviceInfo.getId()), CommandInfoDao.Properties.Name
              .like("%打开%")).whereOr(CommandInfoDao.Properties.Remark
                .eq("百分比"), CommandInfoDao.Properties.Type
                .eq("百分比"))
            .orderAsc(CommandInfoDao.Properties.Sort).list();
          jindu_seekbar.setVisibility(View.GONE);
          // Five or fewer matching commands leave this bar hidden.
          if (jindu_array != null && jindu_array.size() > 5) {
            jindu_seekbar.setVisibility(View.VISIBLE);

            // One step per command: eleven commands give positions 0 to 10.
            jindu_seekbar.setMax(jindu_array.size() - 1);

            jindu_seekbar.setOnSeekBarChangeListener(new SeekBar
              .OnSeekBarChangeListener() {
              @Override
              public void onProgressChanged(SeekBar seekBar, int progress,
                                            boolean fromUser) {

              }

              @Override
              public void onStartTrackingTouch(SeekBar seekBar) {

              }

              @Override
              public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Querying again by name means that when several commands share the chosen name,
                // the first by Sort is the one sent.
                List<CommandInfo> temps = Application.daoSession
                  .getCommandInfoDao().queryBuilder()
                  .where(CommandInfoDao.Properties.Deviceid
                      .eq(deviceInfo.getId())
                    , CommandInfoDao.Properties.Name.eq(jindu_array.get(progress).getName()))
                  .orderAsc(CommandInfoDao.Properties.Sort).list();
                if (temps != null && temps.size() > 0) {
                  new ControllDeviceUtil(deviceInfo, temps.get(0), null);
                }
              }
            });
          }

          // Commands whose name ends in 度 and whose Remark or Type is 百分比, ordered by Id rather
          // than Sort, so the lowest Id supplies the base.
          List<CommandInfo> wendu_array = Application.daoSession
            .getCommandInfoDao().queryBuilder()
            .where(CommandInfoDao.Properties.Deviceid
              .eq(deviceInfo.getId()), CommandInfoDao.Properties.Name
              .like("%度"))
            .whereOr(CommandInfoDao.Properties.Remark
              .eq("百分比"), CommandInfoDao.Properties.Type
              .eq("百分比"))
            .orderAsc(CommandInfoDao.Properties.Id).list();
          wendu_lly.setVisibility(View.GONE);
          // Five or fewer matching commands leave the wendu container hidden.
          if (wendu_array != null && wendu_array.size() > 5) {

            final int baseTempF;
            //提取最小值数字temperature
            //Extract minimum number
            Pattern pattern = Pattern.compile("\\d+"); //利用正则表达式匹配数字
            // Using regular expressions to match numbers
            Matcher matcher = pattern.matcher(wendu_array.get(0).getName()); //使用当前值与数组0位匹配
            // Use the current value to match the 0 position of the array
            int value = 16;
            try {
              // \d+ takes only the first run of digits, unlike the 亮度 and 色温 parsing: 16度 gives
              // 16. With no digits, group() throws, which is caught, and the base stays 16.
              matcher.find(); //查找是否有匹配的内容
              // Find out if there are any matches
              String minInt = matcher.group(); //获取匹配内容
              // Get the match content
              value = Integer.parseInt(minInt);
            } catch (Exception e) {
              e.printStackTrace();
            }
            baseTempF = value;

            wendu_lly.setVisibility(View.VISIBLE);

            // The slider's start position comes from the first stored state row for this device;
            // with no row, neither the position nor the text is set.
            List<Devicestate> temps = Application.daoSession
              .getDevicestateDao().queryBuilder()
              .where(DevicestateDao.Properties.Deviceid
                .eq(deviceInfo.getId())).list();

            if (temps != null && temps.size() > 0) {
              // A remark such as 22度 is stripped to 22, giving position 22 minus the base (6 when
              // the base is 16). A remark without 度 shows 25 instead.
              if (temps.get(0).getRemark().contains("度")) {
                int wendu = Integer.parseInt(temps.get(0)
                  .getRemark().replace("度", ""));
                wendu_seekbar.setProgress((wendu - baseTempF));
                temprature_txt.setText(wendu + "℃");
              } else {
                wendu_seekbar.setProgress((25 - baseTempF));
                temprature_txt.setText("25" + "℃");
              }
            }
            // The base is stored in the tag so the listener reads it back from the bar itself.
            wendu_seekbar.setTag(baseTempF);
            // With fifteen commands and base 16, positions run 0 to 15, meaning 16 to 31 degrees.
            wendu_seekbar.setMax(wendu_array.size());

            wendu_seekbar.setOnSeekBarChangeListener(new SeekBar
              .OnSeekBarChangeListener() {
              @Override
              public void onProgressChanged(SeekBar seekBar, int progress,
                                            boolean fromUser) {

              }

              @Override
              public void onStartTrackingTouch(SeekBar seekBar) {

              }

              @Override
              public void onStopTrackingTouch(SeekBar seekBar) {
                // The base is added only when greater than 1, so a base of 0 or 1 uses the raw
                // position. With base 16 and position 6 the value is 22, the text shows 22℃ and
                // the lookup is for 22度.
                final int baseTempF = (int) seekBar.getTag();
                int progress = seekBar.getProgress();
                if (baseTempF > 1) {
                  progress += baseTempF;
                }
                // The text changes before the lookup, so it updates even when no command with that
                // name exists.
                temprature_txt.setText(progress + "℃");
                List<CommandInfo> temps = Application.daoSession
                  .getCommandInfoDao().queryBuilder()
                  .where(CommandInfoDao.Properties.Deviceid
                      .eq(deviceInfo.getId())
                    , CommandInfoDao.Properties.Name.eq(progress + "度"))
                  .orderAsc(CommandInfoDao.Properties.Sort).list();
                if (temps != null && temps.size() > 0) {
                  new ControllDeviceUtil(deviceInfo, temps.get(0), null);
                }
              }
            });
          }
        }
      });
    });
    //20s自动关闭
    // 20s automatically closed
    dialogAutoDismiss();
  }

  @Override
  public void dismiss() {
    // Removing the pending 10010 after closing stops a stale timer from closing the dialog early
    // if it is shown again.
    super.dismiss();
    if (mHandler.hasMessages(10010)) {
      mHandler.removeMessages(10010);
    }
  }
}
