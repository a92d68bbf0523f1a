/*
 * Lets the user view and change the accelerometer settings of the connected unit. There is a
 * master switch and four sub-settings, two shock levels, an angle level and a move level, each
 * with a switch, card, layout, seek bar and value text. On resume it registers gattReceiver,
 * builds a ViewDispatcher around these views and, after 1.5 s, asks for the master state; packets
 * from one characteristic reach viewDispatcher.handleData. Switch toggles, seek bar releases and
 * the timed level reads after enabling go out through DeviceActivity.sendParameter. onPause
 * unregisters the receiver, but timers already started keep running.
 */
package com.alrorio.author.authorconfig.views.modules.axelerometr;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.activities.DeviceActivity;
import com.alrorio.author.authorconfig.command.EnabledResponse;
import com.alrorio.author.authorconfig.command.ToggleResponse;
import com.alrorio.author.authorconfig.codec.ByteStrings;
import com.alrorio.author.authorconfig.viewdispatch.ViewDispatcher;

/**
 * One instance acts as the switch listener and as the callback for all four seek bar listeners, so
 * every user change ends in one of its methods.
 */
public class AxelerometerFragment extends Fragment implements  CompoundButton.OnCheckedChangeListener,
        Shock1SeekBarListener.Shock1Callback,
        Shock2SeekBarListener.Shock2Callback,
        AngleSeekBarListener.AngleCallback,
        MoveSeekBarListener.MoveCallback
{
    protected boolean active;
    public void setActive(boolean b) {
        active = b;
    }

    Switch
            axelerometerSwitch,
            sharck1Switch,
            sharck2Switch,
            angleSwitch,
            moveSwitch;
    TextView
            sharck1Text,
            sharck2Text,
            angleText,
            moveText,
            descriptionText;
    /**
     * A card is visible only while the master switch is on, and each layout below it only while
     * its own switch is on; onCheckedChanged keeps both rules.
     */
    CardView
            sharck1Card,
            sharck2Card,
            angleCard,
            moveCard;
    LinearLayout
            sharck1Layout,
            sharck2Layout,
            angleLayout,
            moveLayout,
            axelerometerDataLayout;
    SeekBar sharck1SeekBar, sharck2SeekBar, angleSeekBar, moveSeekBar;
    /**
     * Created once per fragment instance, so they outlive a recreated view. onViewCreated binds
     * them to the new texts and bars, and each keeps its SeekBarValue from earlier moves.
     */
    Shock1SeekBarListener sharck1Listener = new Shock1SeekBarListener();
    Shock2SeekBarListener sharck2Listener = new Shock2SeekBarListener();
    AngleSeekBarListener angleListener = new AngleSeekBarListener();
    MoveSeekBarListener moveListener = new MoveSeekBarListener();
    ProgressBar loadingBar, horizontalProgressBar;

    View rootView;
    ViewDispatcher viewDispatcher;

//Gatt Receiver


     boolean accepting = true;


    /**
     * Active only between onResume and onPause. A disconnect just shows a toast. Data
     * notifications are told apart by the characteristic name in the "name" extra, with the bytes
     * in "value".
     */
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // These action strings must match the ones used when the events are broadcast; the
            // same two appear in createIntentFilter.
            if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                Toast.makeText(getActivity(), getString(R.string.shared_device_disconnected), Toast.LENGTH_SHORT)
                        .show();
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                // name identifies the characteristic the bytes came from; only the first name
                // compared below is parsed.
                String name = intent.getStringExtra("name");
                if ("6e400003-b5a3-f393-e0a9-e50e24dcca9e".equals(name)) {
                    final byte[] value = intent.getByteArrayExtra("value");
                    // A notification without a byte array is dropped before any parsing.
                    if (value == null) {
                        return;
                    }
                    // Only the confirmation packet itself is skipped; later data packets are read.
                    accepting = true;
                    // от модуля пришло подтговреждение включения
                    if (EnabledResponse.parse(value) != null) {
                        accepting = false;
                    }
                    // от модуля пришло подтговреждение включения
                    if (ToggleResponse.parse(value) != null) {
                        // Both parsers run on every packet. Either one matching keeps the packet
                        // from the dispatcher, and a packet matching neither stays accepted.
                        accepting = false;
                    }
                    // value[2] selects the packet type, and only 'v' packets reach
                    // viewDispatcher.handleData, which reads value[3]; so at least four bytes are
                    // required.
                    if (accepting && value.length > 3) {
                        if (value[2] == 'v') {//76
                        }
                        if (value[2] == 'x') {//78
                        }
                        if (value[2] == 'v') {//76
                            viewDispatcher.handleData(value);
                        }


                        for (int i = 0; i < value.length; i++) {
                        }
                    }//Данные приняты
                }


                if ("6c450002-7d38-4ea4-b668-95d688024249".equals(name)) {

                } else if ("6c470002-7d38-4ea4-b668-95d688024249".equals(name)) {

                } else if ("00002a26-0000-1000-8000-00805f9b34fb".equals(name)) {

                }
            }
        }
    };

    /**
     * Lists exactly the two actions onReceive checks; onResume builds a new filter each time it
     * registers.
     */
    private static IntentFilter createIntentFilter() {
        IntentFilter i = new IntentFilter();
        i.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        i.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return i;
    }

    //Constructor
    public AxelerometerFragment() {
        Log.i("LAxelLiveCikle", "  Axelerometr()   ");
    }
    // life cicle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        Log.i("LAxelLiveCikle","  onCreateView  ");
        // Inflated without a parent, so the root element's layout_ attributes are not applied to
        // the returned view.
        final View v = inflater.inflate(R.layout.module_axelerometr, null);
        return v;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fills every field that onResume and the callbacks use, and attaches listeners only after
        // the views they touch have been found.
        super.onViewCreated(view, savedInstanceState);
        Log.i("LAxelLiveCikle","  onViewCreated  ");
// Descriptioin
        descriptionText = (TextView) view.findViewById(R.id.description);
// Lauouts
        axelerometerDataLayout = (LinearLayout) view.findViewById(R.id.ll_axelerometr_data);
        sharck1Layout = (LinearLayout) view.findViewById(R.id.ll_sharck1_sub);
        sharck2Layout = (LinearLayout) view.findViewById(R.id.ll_sharck2_sub);
        angleLayout = (LinearLayout) view.findViewById(R.id.ll_angle_sub);
        moveLayout = (LinearLayout) view.findViewById(R.id.ll_move_sub);
// Card
        sharck1Card = (CardView) view.findViewById(R.id.cv_sharck1);
        sharck2Card = (CardView) view.findViewById(R.id.cv_sharck2);
        angleCard = (CardView) view.findViewById(R.id.cv_angle);
        moveCard = (CardView) view.findViewById(R.id.cv_move);
//Switch
        axelerometerSwitch = (Switch) view.findViewById(R.id.switch_axelerometr);
        sharck1Switch = (Switch) view.findViewById(R.id.switch_sharck1);
        sharck2Switch = (Switch) view.findViewById(R.id.switch_sharck2);
        angleSwitch = (Switch) view.findViewById(R.id.switch_angle);
        moveSwitch = (Switch) view.findViewById(R.id.switch_move);
// TextView
        sharck1Text = (TextView) view.findViewById(R.id.text_data_sharck1);
        sharck2Text = (TextView) view.findViewById(R.id.text_data_sharck2);
        angleText = (TextView) view.findViewById(R.id.text_data_angle);
        moveText = (TextView) view.findViewById(R.id.text_data_move);
//SETER
        axelerometerSwitch.setOnCheckedChangeListener(this);
        sharck1Switch.setOnCheckedChangeListener(this);
        sharck2Switch.setOnCheckedChangeListener(this);
        angleSwitch.setOnCheckedChangeListener(this);
        moveSwitch.setOnCheckedChangeListener(this);
        //Find SeekBars
        sharck1SeekBar = (SeekBar) view.findViewById(R.id.seekBar_sharck1);
        sharck2SeekBar = (SeekBar) view.findViewById(R.id.seekBar_sharck2);
        angleSeekBar   = (SeekBar) view.findViewById(R.id.seekBar_angle);
        moveSeekBar    = (SeekBar) view.findViewById(R.id.seekBar_move);
        //SETER
        sharck1Listener.setValueText(sharck1Text);
        // The text and callback are set before the bar gets its listener, because
        // onStopTrackingTouch uses both without a null check.
        sharck1Listener.setCallback(this);
        sharck1SeekBar.setOnSeekBarChangeListener(sharck1Listener);
        sharck2Listener.setValueText(sharck2Text);
        sharck2Listener.setCallback(this);
        sharck2SeekBar.setOnSeekBarChangeListener(sharck2Listener);
        angleListener.setValueText(angleText);
        angleListener.setCallback(this);
        angleSeekBar.setOnSeekBarChangeListener(angleListener);
        moveListener.setValueText(moveText);
        moveListener.setCallback(this);
        moveSeekBar.setOnSeekBarChangeListener(moveListener);
        horizontalProgressBar = (ProgressBar) view.findViewById(R.id.pbhorizontal);
        // loadingBar is made visible in onResume, so it must be found here before the first
        // resume.
        loadingBar = (ProgressBar) view.findViewById(R.id.progressBar3);
        rootView = view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered before viewDispatcher is rebuilt below. With no handler given, onReceive runs
        // on the main thread, so it can only run after onResume has returned.
        getActivity().registerReceiver(gattReceiver, createIntentFilter());
        Log.i("LAxelLiveCikle","  onResume  ");

        // Nothing in this file hides the spinner or shows the master switch again; both are handed
        // to ViewDispatcher below.
        loadingBar.setVisibility(View.VISIBLE);
        axelerometerSwitch.setVisibility(View.INVISIBLE);

        // Rebuilt on every resume. The argument order must match ViewDispatcher's constructor, and
        // only the trailing accelerometer views are filled in. viewDispatcher is null until the
        // first onResume, so onCheckedChanged ignores switch changes until then.
        viewDispatcher = new ViewDispatcher(getActivity(),
                null, null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null,
                getMoveSeekBar(),
                getMoveText(),
                getMoveSwitch(),
                getAngleSeekBar(),
                getAngleText(),
                getAngleSwitch(),
                getSharck1SeekBar(),
                getSharck1Text(),
                getSharck1Switch(),
                getSharck2SeekBar(),
                getSharck2Text(),
                getSharck2Switch(),
                getAxelerometerSwitch(),
                getDescriptionText(),
                getLoadingBar()
        );

        Log.i("LAxelLiveCikle","  onResume  == >   GettingONOFFState  ");
        // Runs after viewDispatcher exists, because the reply is handed to
        // viewDispatcher.handleData by the receiver.
        queryOnOffState();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops packet handling while paused. The CountDownTimers started by queryOnOffState and
        // runSensorSequence are not cancelled and can still fire.
        getActivity().unregisterReceiver(gattReceiver);
        Log.i("LAxelLiveCikle","  onPause  ");
    }
    //**********************************************************************************************
    // callbacks
    //***********************************************************************************************
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switch states restored with a recreated view fire this before onResume builds
        // viewDispatcher; nothing can be sent then, and onResume asks the unit for its state again.
        if (viewDispatcher == null) {
            return;
        }
        // Every branch casts getActivity() to DeviceActivity, so the fragment must be hosted by
        // that activity; cont supplies the switch label strings.
        final Context cont = buttonView.getContext();
        switch (buttonView.getId()) {
            case R.id.switch_axelerometr:
                // On: hide the description, show the four cards, send parameter 35 with true, then
                // start runSensorSequence to read the four levels back. Off: reverse the
                // visibility and send false, with no reads.
                if (isChecked) {
                    descriptionText.setVisibility(View.GONE);
                    axelerometerSwitch.setText(cont.getString(R.string.axelerometr_enable));
                    sharck1Card.setVisibility(View.VISIBLE);
                    sharck2Card.setVisibility(View.VISIBLE);
                    angleCard.setVisibility(View.VISIBLE);
                    moveCard.setVisibility(View.VISIBLE);
                    ((DeviceActivity)getActivity()).sendParameter( 1,
                            (byte) 35, isChecked,
                            null, null);
                    // Called after the enable send, so the level reads follow it.
                    runSensorSequence();
                } else {
                    descriptionText.setVisibility(View.VISIBLE);
                    axelerometerSwitch.setText(cont.getString(R.string.axelerometr_disable));
                    sharck1Card.setVisibility(View.GONE);
                    sharck2Card.setVisibility(View.GONE);
                    angleCard.setVisibility(View.GONE);
                    moveCard.setVisibility(View.GONE);
                    ((DeviceActivity)getActivity()).sendParameter( 1,
                            (byte) 35,
                            isChecked,
                            null, null);
                }
                break;
            case R.id.switch_sharck1:
                Log.i("qqwweeee","viewDispatcher.getFirst_SHOCK1_DATA_comed() = "+ viewDispatcher.isGyroShock1LevelSet());
                if (isChecked){
                    sharck1Switch.setText(cont.getString(R.string.axelerometr_enable));
                    // Turning shock 1 on writes a default only when the dispatcher reports the
                    // level as set. The bar moves to progress 5 and the text to 6, and 210 is
                    // sent, the same value a release at progress 5 would send (5*6+180).
                    if (viewDispatcher.isGyroShock1LevelSet()) {
                        // setProgress fires only onProgressChanged, which just logs, so the
                        // listener neither sends nor updates its own SeekBarValue here.
                        sharck1SeekBar.setProgress(5);
                        sharck1Text.setText("6");
                        ((DeviceActivity)getActivity()).sendParameter( 1,
                                DeviceActivity.PARAM_ID_GYRO_SHOCK1_LEVEL,
                                false,
                                null, new byte[] {(byte) ByteStrings.parseDecimal("210")});
                    }
                    sharck1Layout.setVisibility(View.VISIBLE);
                }else {
                    // Turning off sends 0 under the same condition; the label and layout change
                    // either way.
                    if (viewDispatcher.isGyroShock1LevelSet()) {
                        ((DeviceActivity)getActivity()).sendParameter( 1,
                                DeviceActivity.PARAM_ID_GYRO_SHOCK1_LEVEL,
                                false,
                                null, new byte[] {(byte) ByteStrings.parseDecimal("0")});
                    }
                    sharck1Switch.setText(cont.getString(R.string.axelerometr_disable));
                    sharck1Layout.setVisibility(View.GONE);
                }
                break;
            case R.id.switch_sharck2:
                Log.i("qqwweeee","viewDispatcher.getFirst_SHOCK2_DATA_comed() = "+ viewDispatcher.isGyroShock2LevelSet());
                if (isChecked){
                    sharck2Switch.setText(cont.getString(R.string.axelerometr_enable));
                    // Same pattern for shock 2, whose listener maps progress 5 to 5*10+140 = 190
                    // and shows 6.
                    if (viewDispatcher.isGyroShock2LevelSet()) {
                        sharck2SeekBar.setProgress(5);
                        sharck2Text.setText("6");
                        ((DeviceActivity)getActivity()).sendParameter( 1,
                                DeviceActivity.PARAM_ID_GYRO_SHOCK2_LEVEL,
                                false,
                                null, new byte[] {(byte) ByteStrings.parseDecimal("190")});
                    }
                    sharck2Layout.setVisibility(View.VISIBLE);
                }else {
                    if (viewDispatcher.isGyroShock2LevelSet()) {
                        ((DeviceActivity)getActivity()).sendParameter( 1,
                                DeviceActivity.PARAM_ID_GYRO_SHOCK2_LEVEL,
                                false,
                                null, new byte[] {(byte) ByteStrings.parseDecimal("0")});
                    }
                    sharck2Switch.setText(cont.getString(R.string.axelerometr_disable));
                    sharck2Layout.setVisibility(View.GONE);
                }
                break;
            case R.id.switch_angle:
                Log.i("qqwweeee","viewDispatcher.getFirst_ANGLE_DATA_comed() = "+ viewDispatcher.isGyroAngleLevelSet());
                if (isChecked){
                    angleSwitch.setText(cont.getString(R.string.axelerometr_enable));
                    // Angle values equal the shown position: progress 2 shows 3 and sends 3.
                    if (viewDispatcher.isGyroAngleLevelSet()) {
                        angleSeekBar.setProgress(2);
                        angleText.setText("3");
                        ((DeviceActivity)getActivity()).sendParameter( 1,
                                DeviceActivity.PARAM_ID_GYRO_ANGLE_LEVEL,
                                false,
                                null, new byte[] {(byte) ByteStrings.parseDecimal("3")});
                    }
                    angleLayout.setVisibility(View.VISIBLE);
                }else {
                    if (viewDispatcher.isGyroAngleLevelSet()) {
                        ((DeviceActivity)getActivity()).sendParameter( 1,
                                DeviceActivity.PARAM_ID_GYRO_ANGLE_LEVEL,
                                false,
                                null, new byte[] {(byte) ByteStrings.parseDecimal("0")});
                    }
                    angleSwitch.setText(cont.getString(R.string.axelerometr_disable));
                    angleLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.switch_move:
                Log.i("qqwweeee","viewDispatcher.getFirst_MOVE_DATA_comed() = "+ viewDispatcher.isPrimarySet());
                if (isChecked){
                    moveSwitch.setText(cont.getString(R.string.axelerometr_enable));
                    // Move uses the same default as angle, but both of its branches depend on
                    // viewDispatcher.isPrimarySet().
                    if (viewDispatcher.isPrimarySet()) {
                        moveSeekBar.setProgress(2);
                        moveText.setText("3");
                        ((DeviceActivity)getActivity()).sendParameter( 1,
                                DeviceActivity.PARAM_ID_GYRO_MOVE_LEVEL,
                                false,
                                null, new byte[] {(byte) ByteStrings.parseDecimal("3")});
                    }
                    moveLayout.setVisibility(View.VISIBLE);
                }else {
                    if (viewDispatcher.isPrimarySet()){
                       ((DeviceActivity)getActivity()).sendParameter( 1,
                               DeviceActivity.PARAM_ID_GYRO_MOVE_LEVEL,
                               false,
                               null, new byte[] {(byte) ByteStrings.parseDecimal("0")});}
                    moveSwitch.setText(cont.getString(R.string.axelerometr_disable));
                    moveLayout.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Four overloads, one per listener interface. Each listener passes itself, so the parameter
     * type alone picks the parameter id written with the listener's value string.
     */
    @Override
    public void onValueChanged(Shock1SeekBarListener l, String valueText) {
        // The (byte) cast keeps the low eight bits: a parsed 210, from progress 5, becomes the
        // Java byte -46, whose bits still read 210 unsigned.
        Log.i("10101010","Axelerometr   |< -----   SharckMinProgressOffSeekBarChanged mOnSeekBarChangeListener = " + l);
        ((DeviceActivity)getActivity()).sendParameter( 1,
                DeviceActivity.PARAM_ID_GYRO_SHOCK1_LEVEL,
                false,
                null, new byte[] {(byte) ByteStrings.parseDecimal(valueText)});
    }
    /**
     * Shock 2 values run 140, 150, 160 for progress 0, 1, 2, so every one is above 127 and becomes
     * a negative Java byte with the same bits.
     */
    @Override
    public void onValueChanged(Shock2SeekBarListener l, String valueText) {
        Log.i("10101010","Axelerometr   |< -----   SharckMinProgressOffSeekBarChanged mOnSeekBarChangeListener = " + l);
        ((DeviceActivity)getActivity()).sendParameter( 1,
                DeviceActivity.PARAM_ID_GYRO_SHOCK2_LEVEL,
                false,
                null, new byte[] {(byte) ByteStrings.parseDecimal(valueText)});
    }
    /**
     * Angle values are progress plus one, so they stay positive as bytes up to progress 126.
     */
    @Override
    public void onValueChanged(AngleSeekBarListener l, String valueText) {
        Log.i("10101010","Axelerometr   |< -----   SharckMinProgressOffSeekBarChanged mOnSeekBarChangeListener = " + l);
        ((DeviceActivity)getActivity()).sendParameter( 1,
                DeviceActivity.PARAM_ID_GYRO_ANGLE_LEVEL,
                false,
                null, new byte[] {(byte) ByteStrings.parseDecimal(valueText)});
    }
    /**
     * Move values are the shown position, as for angle, sent under the move level id.
     */
    @Override
    public void onValueChanged(MoveSeekBarListener l, String valueText) {
        Log.i("10101010","Axelerometr   |< -----   SharckMinProgressOffSeekBarChanged mOnSeekBarChangeListener = " + l);
        ((DeviceActivity)getActivity()).sendParameter( 1,
                DeviceActivity.PARAM_ID_GYRO_MOVE_LEVEL,
                false,
                null, new byte[] {(byte) ByteStrings.parseDecimal(valueText)});
    }
    //**********************************************************************************************
    // GETERS
    //***********************************************************************************************
    public SeekBar getSharck1SeekBar() {
        // The getters return the views found in onViewCreated and are null before it; in this file
        // they only feed the ViewDispatcher constructor in onResume.
        return sharck1SeekBar;
    }
    public SeekBar getSharck2SeekBar() {
        return sharck2SeekBar;
    }
    public SeekBar getAngleSeekBar() {
        return angleSeekBar;
    }
    public SeekBar getMoveSeekBar() {
        return moveSeekBar;
    }
    //TextView
    public TextView getMoveText() {
        return moveText;
    }
    public TextView getAngleText() {
        return angleText;
    }
    public TextView getSharck1Text() {
        return sharck1Text;
    }
    public TextView getSharck2Text() {
        return sharck2Text;
    }
    //SWITCH
    public Switch getMoveSwitch() {
        return moveSwitch;
    }
    public Switch getAngleSwitch() {
        return angleSwitch;
    }
    public Switch getSharck1Switch() {
        return sharck1Switch;
    }
    public Switch getSharck2Switch() {
        return sharck2Switch;
    }
    public Switch getAxelerometerSwitch() {
        return axelerometerSwitch;
    }
    public TextView getDescriptionText() {
        return descriptionText;
    }
    //LOADING
    public ProgressBar getLoadingBar() {
        return loadingBar;
    }

    //**********************************************************************************************
    //ONOFF STATE REQUESTER
    //***********************************************************************************************
    public void queryOnOffState() {
        // Waits 1.5 s, ticking every 100 ms only to log, then sends one read of parameter 35 with
        // first argument 0; the reply returns through gattReceiver. Each call starts its own
        // timer, so every resume sends its own query.
        new CountDownTimer(1500, 100) {//millisInFuture, countDownInterval)
            int step=0;
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("LAxelLiveCikle","  GettingONOFFState  onTick  millisUntilFinished =  "+millisUntilFinished);
                Log.i("123","  GettingONOFFState  onTick  millisUntilFinished = "+millisUntilFinished);
            }
            @Override
            public void onFinish() {
                // The timer is not cancelled in onPause, so it may finish after the fragment has
                // left its activity. getActivity() is then null, and the query is dropped with
                // only log lines.
                if (getActivity()!=null) {
                    Log.i("LAxelLiveCikle","  GettingONOFFState  onTick      if((DeviceActivity) getActivity()!=null) {   ");
                    Log.i("LAxelLiveCikle","  GettingONOFFState  onTick      if((DeviceActivity) getActivity()!=null) {    !!!!!!    (DeviceActivity) getActivity() =  " +getActivity());
                    Log.i("123","  GettingONOFFState  onTick      if((DeviceActivity) getActivity()!=null) {   ");
                    Log.i("123","  GettingONOFFState  onTick      if((DeviceActivity) getActivity()!=null) {    !!!!!!    (DeviceActivity) getActivity() =  " +getActivity());
                    ((DeviceActivity) getActivity()).sendParameter(0,
                            (byte) 35,
                            false,
                            null, null);
                    step =0;
                }else {
                    Log.i("LAxelLiveCikle","  GettingONOFFState  onTick      if((DeviceActivity) getActivity()!=null) {      } else {  ");
                    Log.i("LAxelLiveCikle","  GettingONOFFState  onTick      if((DeviceActivity) getActivity()!=null) {      } else {     !!!!!!    (DeviceActivity) getActivity() =  " +getActivity());
                    Log.i("123","  GettingONOFFState  onTick      if((DeviceActivity) getActivity()!=null) {      } else {  ");
                    Log.i("123","  GettingONOFFState  onTick      if((DeviceActivity) getActivity()!=null) {      } else {     !!!!!!    (DeviceActivity) getActivity() =  " +getActivity());
               }
            }
        }.start();
    }
    //**********************************************************************************************
    // запрос каждого значения сенсоров по одному с интервалом в одну секунду
    //***********************************************************************************************
    public void runSensorSequence() {
        // Runs for seven seconds with one-second ticks. CountDownTimer calls onTick right at
        // start, so tick 0 sends nothing, and shock 1, shock 2, angle and move are read one each
        // at about 1, 2, 3 and 4 s; later ticks send nothing.
        new CountDownTimer(7000, 1000) {//millisInFuture, countDownInterval)
            int step=0;
            @Override
            public void onTick(long millisUntilFinished) {
                if (step==1){
                    // Checked before each send, because the fragment may be detached during the
                    // seven seconds.
                    if (getActivity()!=null)
                    ((DeviceActivity)getActivity()).sendParameter( 0,
                            DeviceActivity.PARAM_ID_GYRO_SHOCK1_LEVEL,
                            false,
                            null, new byte[] {1});
                }else
                    if (step==2){
                        if (getActivity()!=null)
                        ((DeviceActivity)getActivity()).sendParameter( 0,
                                DeviceActivity.PARAM_ID_GYRO_SHOCK2_LEVEL,
                                false,
                                null, new byte[] {1});
                    }else
                        if (step==3){
                            if (getActivity()!=null)
                            ((DeviceActivity)getActivity()).sendParameter( 0,
                                    DeviceActivity.PARAM_ID_GYRO_ANGLE_LEVEL,
                                    false,
                                    null, new byte[] {1});
                        }else
                            if (step==4){
                                if (getActivity()!=null)
                                ((DeviceActivity)getActivity()).sendParameter( 0,
                                        DeviceActivity.PARAM_ID_GYRO_MOVE_LEVEL,
                                        false,
                                        null, new byte[] {1});
                            }
                // Incremented on every tick, so each step matches once. Every timer object has its
                // own step, so turning the master switch on twice runs two sequences and sends
                // each read twice.
                step++;
            }


            @Override
            public void onFinish() {
                step=0;
            }
        }.start();
    }
}
