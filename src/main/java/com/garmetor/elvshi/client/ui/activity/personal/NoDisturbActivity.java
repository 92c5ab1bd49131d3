/*
 * Lets the user turn a do-not-disturb period on or off and pick its start and end times. All three
 * are stored through PrefsUtil as one comma-separated string such as 1,22:30,07:00. initViews runs
 * once the view fields are bound: it wires the back button and title, loads the stored string into
 * the switch and the two time labels, and only then attaches the switch listener. After that, each
 * toggle or time picked in the 24-hour TimePickerDialog writes the whole string back through
 * saveSettings, which reads the current widget state.
 */
package com.garmetor.elvshi.client.ui.activity.personal;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.kyleduo.switchbutton.SwitchButton;
import com.garmetor.elvshi.client.util.PrefsUtil;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;

/**
 * 勿扰设置
 */
public class NoDisturbActivity extends BaseActivity {

    /**
     * These view fields are assigned from the layout by NoDisturbActivity_.onViewChanged and are
     * null before that.
     */
    View backButton;
    TextView titleView;
    ImageView rightButton;
    TextView rightTextView;

    SwitchButton switchButton;
    View timeLayout;
    TextView startTimeView;
    TextView endTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    void onStartTimeClick(final View view) {
        // Presets the picker from the current start label in H:M digits; for example, 22:30 gives
        // hour 22 and minute 30. Text without a colon, or with non-digits, throws here.
        final String[] parts = startTimeView.getText().toString().split(":");
        final int hour = Integer.parseInt(parts[0]);
        final int minute = Integer.parseInt(parts[1]);
        TimePickerDialog dialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        // The %02d padding keeps the H:M shape that the click handlers and
                        // loadSettings expect; for example, 7 and 5 become 07:05.
                        startTimeView.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
                        saveSettings();
                    }
                }, hour, minute, true);
        dialog.show();
    }

    void onEndTimeClick(final View view) {
        // Same parsing and save path as onStartTimeClick, applied to the end label.
        final String[] parts = endTimeView.getText().toString().split(":");
        final int hour = Integer.parseInt(parts[0]);
        final int minute = Integer.parseInt(parts[1]);
        TimePickerDialog dialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        endTimeView.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
                        saveSettings();
                    }
                }, hour, minute, true);
        dialog.show();
    }


    void initViews(){
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText("勿扰模式");

        //初始设置信息
        loadSettings();

        //开关监听器
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Settings are loaded before this listener is attached, so setChecked in
                // loadSettings does not cause a save. From here on, each toggle shows or hides the
                // time rows and saves.
                timeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                saveSettings();
            }
        });
    }

    /**
     * 加载设置信息
     */
    private void loadSettings(){
        // A null or empty value, both caught by TextUtils.isEmpty, falls back to the defaults.
        String settings = PrefsUtil.getNoDisturb(this);
        if (TextUtils.isEmpty(settings)){
            resetDefaults();
        }
        else {
            //1,22:30,07:00
            String[] parts = settings.split(",");
            // A value that does not split into exactly three parts is replaced by the defaults.
            // The two time parts are shown as stored, without checking their form.
            if (parts.length == 3){
                // Only the exact flag 1 turns the switch on; any other first part leaves it off.
                boolean check = "1".equals(parts[0]);
                switchButton.setChecked(check);
                startTimeView.setText(parts[1]);
                endTimeView.setText(parts[2]);
                timeLayout.setVisibility(check ? View.VISIBLE : View.GONE);
            }
            else {
                resetDefaults();
            }
        }
    }

    /**
     * 重置为默认值
     */
    private void resetDefaults(){
        // Defaults are only shown, not written; they reach storage on the next toggle or time
        // pick.
        switchButton.setChecked(false);
        startTimeView.setText("23:00");
        endTimeView.setText("07:00");
        timeLayout.setVisibility(View.GONE);
    }

    /**
     * 保存设置信息
     */
    private void saveSettings(){
        // Builds the stored string from what the widgets show, in the same layout loadSettings
        // splits; for example, switch on with 22:30 and 07:00 gives 1,22:30,07:00.
        boolean check = switchButton.isChecked();
        String startTime = startTimeView.getText().toString();
        String endTime = endTimeView.getText().toString();
        StringBuffer buffer = new StringBuffer();
        buffer.append(check ? "1" : "0").append(",").append(startTime).append(",").append(endTime);
        //验证有效性
        if (check){
            // With the switch on, both times are parsed before the write. A time that is not two
            // colon-separated integers therefore throws, and nothing is stored.
            String[] parts = startTime.split(":");
            int starthour = Integer.parseInt(parts[0]);
            int startminute = Integer.parseInt(parts[1]);
            parts = endTime.split(":");
            int endhour = Integer.parseInt(parts[0]);
            int endminute = Integer.parseInt(parts[1]);

        }
        PrefsUtil.setNoDisturb(this, buffer.toString());
    }

}
