/*
 * Draws a calibration diagram for a Device. It has a vertical guide line, four fan lines, a car
 * image, and a circle whose size comes from the device's sensitivity. It then maps the RSSI of the
 * device's children onto distances from a point near the bottom centre. setDevice stores the
 * device and each onDraw pass reads it. One Paint is shared by every drawing step, so colour,
 * style and stroke width carry over from one step to the next. Marker bitmaps are kept in fields
 * between passes, and each child's reading either replaces them or leaves the previous choice.
 */
package com.alrorio.author.authorconfig.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.model.Device;

public class CalibrationView extends View {


    /**
     * Origin of every line, circle and marker. Recomputed on each pass that has a device, from the
     * view's current size.
     */
    int centerX;
    int centerY;

    private Paint paint = null;
    /**
     * Each size below is converted from dp to pixels once, when the view is built. It uses the
     * system display metrics, not this view's resources; for example 15dp becomes 45px at a
     * density of 3.
     */
    private float strokeWidthDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, Resources.getSystem().getDisplayMetrics());
    private float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, Resources.getSystem().getDisplayMetrics());
    private float quarterWidth = (getScreenWidth() + margin) / 4f;
    private float circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics());
    private float smallMarginDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics());
    /**
     * Bounds of the radius mapping used in onDraw: a reading of -80 or weaker lands at maxRadius,
     * and stronger readings move toward minRadius.
     */
    private float maxRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, Resources.getSystem().getDisplayMetrics());
    private float minRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, Resources.getSystem().getDisplayMetrics());

    private Bitmap carBitmap;
    Bitmap phoneBitmap;
    Bitmap keylessBitmap;

    private Device device;
    /**
     * Holds the most recent non-null child reading seen while drawing.
     */
    int lastRssi = -80;


    /**
     * All four constructors call init, so the paint and bitmaps exist whichever constructor the
     * framework or caller uses.
     */
    public CalibrationView(Context context) {
        super(context);
        init();
    }

    public CalibrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalibrationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CalibrationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The car image is decoded once here and drawn on every pass that has a device. The shared
     * Paint is created here and reconfigured step by step in onDraw.
     */
    private void init() {
        this.paint = new Paint();
        paint.setAntiAlias(true);
        this.carBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.car);
        // The marker images start green, so a first reading equal to the sensitivity has one to
        // draw; onDraw decodes and picks them again for each reading.
        this.phoneBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.calibr_telephone);
        this.keylessBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.calibr_keylessblocksmall);
    }


    /**
     * Net effect: the field takes the new device whenever the reference differs, and null is
     * accepted. Nothing here requests a redraw, so the new device appears on the next onDraw the
     * framework runs.
     */
    public void setDevice(Device device) {
        if (this.device == null) {
            this.device = device;
        }
        if (this.device != device) {
            this.device = device;
        }
    }

    /**
     * Full display width from system metrics, not this view's width. It is static so the
     * quarterWidth field initializer can call it before the constructor body runs.
     */
    private static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * With no device, nothing is drawn beyond the base View. With one, the fixed diagram is drawn
     * first and each child is processed after it, so child markers sit on top of the lines and
     * car.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Read the field once, so both blocks below use the same device even if setDevice runs in
        // between.
        Device device = this.device;
        if (device!=null) {
            centerX = getWidth() / 2;
            Log.e("10101", " x  =" + centerX);
            // The origin sits one margin above the bottom edge; for example, a 600px-high view
            // with a 45px margin gives centerY 555.
            centerY = getHeight() - (int)margin;
            Log.e("10101", " y  =" + centerY);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(0);
            canvas.drawPaint(this.paint);
            this.paint.setColor(Color.parseColor("#777777"));
            this.paint.setStrokeWidth(6f);
            canvas.drawLine(centerX, centerY, centerX, 0,  paint);
            this.paint.setColor(Color.parseColor("#9c9c9c"));
            // Maps the sensitivity (clamped at -80) onto a radius between minRadius and maxRadius
            float readyRadius = (float)(this.minRadius + ((this.maxRadius - this.minRadius) * Math.exp(((Math.max(device.getSensitivity(), -80f) / -80f - 1f) * 3f))));
            // Saves the current stroke width (6 at this point) so it can be restored after the 8px
            // circle and fan lines.
            Float savedStrokeWidth=this.paint.getStrokeWidth();
            Log.e("zzz", "pp="+savedStrokeWidth);
            this.paint.setStrokeWidth(8);
            canvas.drawCircle(centerX, centerY, readyRadius, this.paint);
            Log.e("zzz", "paint.getStrokeWidth(); 2222 ="+paint.getStrokeWidth());
            this.paint.setColor(Color.parseColor("#d5d5d5"));
            // The first two lines end 3.75 margins below the top and 1.25 margins in from each
            // side. The other two reach the top edge at 1.45·centerX and its mirror 0.55·centerX;
            // with centerX 540 those are 783 and 297.
            canvas.drawLine(centerX, centerY, centerX*2-1.25f*margin, 3.75f*margin+0,  paint);
            canvas.drawLine(centerX, centerY, 1.25f*margin, 3.75f*margin+0,  paint);
            canvas.drawLine(centerX, centerY, centerX*1.45f, 0,  paint);
            canvas.drawLine(centerX, centerY, centerX*2 - centerX*1.45f , 0,  paint);
            this.paint.setStrokeWidth(savedStrokeWidth);
            // Since centerY is height minus margin, the car's bottom edge lands on the view's
            // bottom edge, horizontally centred on centerX.
            canvas.drawBitmap(this.carBitmap, centerX - this.carBitmap.getWidth() / 2, centerY - this.carBitmap.getHeight() + margin, null);
        }
        if (device!=null) {
            int nStep = 0;
            // Each child is handled in list order, but the drawing branches below act only for
            // index 0. Later children change only the paint colour and the marker bitmap fields.
            while (nStep < device.getChildren().size()) {
                Device child = device.getChildren().get(nStep);
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(Color.parseColor("#9b9b9b"));
                Log.i("zzzzzzzzzzzz", "Device getRssi " + nStep + ": " + child.getRssi());
                Log.i("zzzzzzzzzzzz", "Device getName " + nStep + ": " + child.getDisplayName(this.getContext()));
                Log.i("zzzzzzzzzzzz", "Device getSensitivity_level " + nStep + ": " + child.getSensitivity());
                Log.i("zzzzzzzzzzzz", "Device getAddress " + nStep + ": " + child.getMacAddress());
                Log.i("zzzzzzzzzzzz", "Device getPower " + nStep + ": " + child.getPower());
                Log.i("zzzzzzzzzzzz", "Device getAlarm_level " + nStep + ": " + child.getAlarmLevel());
                Log.i("zzzzzzzzzzzz", "Device getCharge " + nStep + ": " + child.getCharge());
                Log.i("zzzzzzzzzzzz", "Device getRssi " + nStep + ": " + child.getFirmwareVersion());
                Log.i("zzzzzzzzzzzz", "Device getRssi " + nStep + ": " + child.getModel());
                Log.i("zzzzzzzzzzzz", "Device getLabelType " + nStep + ": " + child.getLabelType());
                // A missing reading falls back to -80, which the radius mapping turns into
                // maxRadius.
                int rssi = -80;

                if (child.getRssi() != null) {
                    rssi = child.getRssi();
                    this.lastRssi = rssi;
                }

                // Worked values: rssi -80 gives exp(0)=1, so the radius is maxRadius (180dp). rssi
                // -40 gives exp(-1.5)≈0.223, so about 20+160·0.223≈56dp. rssi 0 gives
                // exp(-3)≈0.05, so about 28dp. Stronger signals sit closer to the car.
                double readyRadius = this.minRadius + ((this.maxRadius - this.minRadius) * Math.exp(((Math.max(rssi, -80f) / -80f - 1f) * 3f)));
                // Screen y grows downward, so lines rising from the origin have negative rise.
                // atan turns each slope into an angle in radians between -π/2 and π/2.
                float rightLineSlope = (3.75f * this.margin - centerY)/(centerX*2-1.25f * this.margin - centerX);
                float rightTopLineSlope = (0-centerY)/(1.35f * centerX-centerX);
                float leftTopLineSlope = (0 - centerY)/(centerX * 2 - 1.35f * centerX - centerX);
                float leftLineSlope = (3.75f * margin - centerY)/(1.25f * margin - centerX);
                double rightLineAngle = Math.atan(rightLineSlope);
                double rightTopLineAngle = Math.atan(rightTopLineSlope);
                double leftTopLineAngle = Math.atan(leftTopLineSlope);
                double leftLineAngle = Math.atan(leftLineSlope);

                if (nStep == 0){
                    Log.i("878787", "   (margin * 3.75f-y)/(x * 2 - margin * 1.25f - x) = " + rightLineSlope);
                    Log.i("878787", "   (0-y)/(x * 1.35f - x) = " + rightTopLineSlope);
                    Log.i("878787", "   (0-y)/(x*2 - x * 1.35f - x) = " + leftTopLineSlope);
                    Log.i("878787", "   (margin * 3.75f - y)/(margin * 1.25f - x) = " + leftLineSlope);
                    Log.i("878787", "   ctg_z_line  = " + rightLineAngle + "  ctg_sec_line = " + rightTopLineAngle + "     ctg_thr_line = " + leftTopLineAngle + "   ctg_z2_line =" + leftLineAngle);
                    Log.i("878787", "   signalRadius  = " + readyRadius);
                    Log.i("878787", "   Math.sqrt(2)  = " + Math.sqrt(2));
                    Log.i("878787", "   signalRadius/Math.sqrt(2)  = " + readyRadius/Math.sqrt(2));
                }

                // Green and red variants of both markers are decoded again for every child on
                // every pass; the block below picks one pair.
                Bitmap phone1 = BitmapFactory.decodeResource(getResources(), R.mipmap.calibr_telephone);
                Bitmap block_keyless1 = BitmapFactory.decodeResource(getResources(), R.mipmap.calibr_keylessblocksmall);
                Bitmap phone2 = BitmapFactory.decodeResource(getResources(), R.mipmap.calibr_telephone_red);
                Bitmap block_keyless2 = BitmapFactory.decodeResource(getResources(), R.mipmap.calibr_keylessblocksmall_red);
                // A reading above the parent's sensitivity makes the marker green and one below makes
                // it red. A reading equal to the sensitivity keeps whatever colour and bitmaps were
                // set before (green bitmaps on the first draw).
                if (child.getRssi() != null && child.getRssi() != 0) {
                    if (rssi > device.getSensitivity()) {
                        this.paint.setColor(Color.parseColor("#21b821"));
                        this.phoneBitmap = phone1;
                        this.keylessBitmap = block_keyless1;
                    }
                    if (rssi < device.getSensitivity()) {
                        this.paint.setColor(Color.parseColor("#c46a6a"));
                        this.phoneBitmap = phone2;
                        this.keylessBitmap =block_keyless2;
                    }
                    if (rssi == 0) {
                        this.paint.setColor(Color.parseColor("#c46a6a"));
                        this.phoneBitmap = phone2;
                        this.keylessBitmap =block_keyless2;
                    }
                }
                Double point1, point2;
                // Only the first child draws a marker; its label type picks the image, and a
                // missing label type or reading gives a dot instead.
                if (nStep == 0) {
                    if (child.getRssi() != null && child.getRssi() != 0) {
                        if (child.getLabelType() != null && child.getLabelType().equals(0)) {
                            // The image's top-left corner is placed 10√2 (about 14.14px) left of
                            // centre at the mapped radius, so the image hangs below that point.
                            point1 = (centerX-10*Math.sqrt(2));
                            point2 = (centerY- readyRadius);
                            canvas.drawBitmap(this.keylessBitmap, point1.floatValue(), point2.floatValue(), this.paint);
                        } else if (child.getLabelType() != null && child.getLabelType().equals(1)) {
                            point1 = (centerX-10*Math.sqrt(2));
                            point2 = (centerY- readyRadius);
                            canvas.drawBitmap(this.phoneBitmap, point1.floatValue(), point2.floatValue(), this.paint);
                        } else if (child.getLabelType() == null) {
                            int n = this.paint.getColor();
                            this.paint.setColor(Color.parseColor("#9b9b9b"));
                            // Math.max(-100, -80f) is -80, so this radius is always maxRadius.
                            // Setting rssi to -100 afterwards makes the colour step below compare
                            // -100 with the sensitivity. The last circle of the loop is then
                            // drawn again at the same spot in that colour.
                            readyRadius = minRadius + ((maxRadius - minRadius) * Math.exp(((Math.max(-100, -80f) / -80f - 1f) * 3f)));
                            canvas.drawCircle(centerX, (float) (centerY - readyRadius), circleRadius, this.paint);
                            this.paint.setColor(n);
                            rssi = -100;
                        }
                    }
                    // A missing or zero reading draws a grey dot at maxRadius. The colour step
                    // below is skipped, so the last circle of the loop stays grey.
                    if (child.getRssi() == null || child.getRssi() == 0) {
                        int n = this.paint.getColor();
                        this.paint.setColor(Color.parseColor("#9b9b9b"));
                        readyRadius = minRadius + ((maxRadius - minRadius) * Math.exp(((Math.max(-100, -80f) / -80f - 1f) * 3f)));
                        canvas.drawCircle(centerX, (float) (centerY - readyRadius), circleRadius, this.paint);
                        this.paint.setColor(n);
                        rssi = -100;
                    }
                }
                if (child.getRssi() != null && child.getRssi() != 0 ) {
                    if (rssi > device.getSensitivity()) {
                        this.paint.setColor(Color.parseColor("#21b821"));
                    }
                    if (rssi < device.getSensitivity()) {
                        this.paint.setColor(Color.parseColor("#c46a6a"));
                    }
                    if (rssi == 0) {
                        this.paint.setColor(Color.parseColor("#c46a6a"));
                    }
                }
                // For the first child, a labelled reading is shown by its image alone. This circle
                // covers the other cases, using whatever colour and radius the steps above left in
                // place.
                if (nStep == 0 && (child.getRssi() == null || child.getRssi() == 0 || child.getLabelType() == null)) {
                    canvas.drawCircle(centerX, (float) (centerY - readyRadius), circleRadius, this.paint);
                }
                nStep += 1;
            }
        }
    }
}
