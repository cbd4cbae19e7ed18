/*
 * A download speed test screen. onCreate binds the views, installs the back and start listeners
 * and creates speedHandler. downloadTestFile streams a URL into a temporary file on external
 * storage and measures average and instantaneous speed in KB/s. For each chunk it posts the
 * formatted current speed to speedHandler as message 2, and it maps that speed to a level that it
 * passes to rockerView and backgroundView. startDownloadThread runs a SpeedDownloadRunnable on a
 * new thread, and startSpeedTest starts a FindFragment.
 */
package com.talberio.activity.wifi;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.framework.BaseActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

public class SpeedActivity extends BaseActivity {
    ImageView rocketView;
    ImageView topView;
    ImageView bottomView;
    TextView speedText;
    TextView averageSpeedText;
    ImageView startButton;
    private View speedLayout;
    private View titleLayout;
    private double layoutHeight;
    private ImageView backButton;
    private double progress = 0;
    boolean isRunning = true;
    boolean paused = false;
    private int frameCount = 0;
    private int frameIndex = 0;
    int progressLimit = 10000;
    int speedLevel = 0;

    /**
     * Both speeds are in KB/s with a 1024-byte KB; only currentSpeed is posted and mapped to a
     * level here.
     */
    long averageSpeed = 0;
    long currentSpeed = 0;
    /**
     * Millisecond origin for the average speed; it must be set before downloadTestFile runs, since
     * the loop subtracts it from the current time.
     */
    double startTime;
    double lastTime;
    Handler speedHandler;

    /**
     * Does nothing unless external storage is mounted; connection and read errors propagate as
     * IOException.
     */
    public void downloadTestFile(String target) throws IOException {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            int contentLength;
            URL url = new URL(target);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set, at 5 seconds.
            connection.setConnectTimeout(5 * 1000);
            //计算文件长度
            contentLength = connection.getContentLength();
            InputStream input = connection.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(), "testSpeed.zip");
            FileOutputStream out = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(input);
            byte[] buffer = new byte[1024];
            long totalLength = 0;
            int len = 0;
            long tempLength = 0;

            // Starts the first instantaneous-speed window when reading begins.
            lastTime = System.currentTimeMillis();
            while ((len = bis.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                //计数
                totalLength += len;

                tempLength += len;

                //计算平均速度（每秒）
                double era = System.currentTimeMillis() - startTime;
                if (era > 0) {
                    averageSpeed = (long)((double)totalLength/(double) era * 1000 / 1024);
                }
                //计算瞬时速度
                era = System.currentTimeMillis() - lastTime;
                // Instantaneous speed is recomputed only once a window exceeds 500 ms; until then
                // currentSpeed keeps its last value, which is 0 before the first window closes.
                // For example, 307,200 bytes in 600 ms gives 500 KB/s.
                if (era > 500) {
                    currentSpeed = (long)((double)tempLength/(double)era * 1000/1024);
                    tempLength = 0;
                    lastTime = System.currentTimeMillis();
                }

                // Below 1000 it shows whole KB/S. Otherwise it divides by 1000 (not 1024) and
                // rounds up to one decimal: 1234 becomes 1.234, shown as "1.3M/S".
                if (currentSpeed < 1000) {
                    Message m = Message.obtain(speedHandler, 2, currentSpeed + "KB/S");
                    m.sendToTarget();
                } else {
                    BigDecimal bg = new BigDecimal((double)currentSpeed/1000).setScale(1, BigDecimal.ROUND_UP);
                    Message m = Message.obtain(speedHandler, 2, bg + "M/S");
                    m.sendToTarget();
                }

                // Ranges are tested in order, so the shared boundaries go to the earlier branch:
                // 500 maps to 5 and 1000 maps to 8. Anything above 1000 maps to 12.
                if (currentSpeed == 0) {
                    speedLevel = 0;
                }else if (0 < currentSpeed && currentSpeed < 50) {
                    speedLevel = 1;
                } else if (50 <= currentSpeed && currentSpeed < 200) {
                    speedLevel = 3;
                } else if (200 <= currentSpeed && currentSpeed <= 500) {
                    speedLevel = 5;
                } else if (500 <= currentSpeed && currentSpeed<= 1000) {
                    speedLevel = 8;
                } else {
                    speedLevel = 12;
                }
                // Both views get the new level on every chunk read, even when currentSpeed has not
                // changed.
                rockerView.setSpeed(speedLevel);
                backgroundView.setSpeed(speedLevel);

            }
            // After the stream ends, the file is closed and deleted, so the test leaves only
            // timings behind.
            out.close();
            bis.close();
            input.close();
            file.delete();
        }
    }

    void startDownloadThread() {
        new Thread(new SpeedDownloadRunnable(this)).start();
    }

    void startSpeedTest() {
        FindFragment fragment = new FindFragment(this);
        fragment.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed);
        rocketView = (ImageView) findViewById(R.id.iv_rocket);
        topView = (ImageView) findViewById(R.id.iv_top);
        bottomView = (ImageView) findViewById(R.id.iv_bottom);
        speedText = (TextView) findViewById(R.id.txt_speed);
        startButton = (ImageView) findViewById(R.id.btn_start);
        speedLayout = findViewById(R.id.layout_speed);
        titleLayout = findViewById(R.id.layout_title);
        averageSpeedText = (TextView) findViewById(R.id.txt_average_speed);
        backButton = (ImageView) findViewById(R.id.img_back);
        layoutHeight = speedLayout.getHeight();

        averageSpeedText.setVisibility(View.GONE);
        bottomView.setVisibility(View.INVISIBLE);
        topView.setVisibility(View.INVISIBLE);
        speedText.setText("0.00KB/S");

        rockerView = (RockerView) findViewById(R.id.rockerView);
        backgroundView = (BackGroundView) findViewById(R.id.bkugView);
        // Lets the view's own drawing run even when it is a container that would otherwise skip
        // onDraw.
        rockerView.setWillNotDraw(false);

        backButton.setOnClickListener(new SpeedBackListener(this));
        startButton.setOnClickListener(new SpeedStartListener(this));
        // downloadTestFile posts to this handler, so a download must not start before onCreate has
        // finished.
        speedHandler = new SpeedHandler(this);
    }

    BackGroundView backgroundView;
    RockerView rockerView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // downloadTestFile's loop does not read this flag, so a download in progress keeps going
        // until its stream ends.
        isRunning = false;
    }

}
