/*
 * Shows a camera preview on a SurfaceView, runs each preview frame through ZXing's QR reader until
 * one decodes, then beeps and finishes with the text under the extra "result" and RESULT_OK; back
 * finishes with RESULT_CANCELED. The camera is opened in onResume only once camera permission is
 * granted, and released in onPause. The surface callbacks track hasSurface, and whichever of
 * onResume or surfaceCreated comes second starts the preview, because startPreview needs both a
 * camera and a surface. ViewfinderView draws the darkened mask, frame and laser line over the
 * preview.
 */
package me.taldevex.lib.qrmodule.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import me.taldevex.lib.qrmodule.R;

/**
 * Shows the camera preview, decodes QR codes from the preview frames and returns the text
 * under the extra "result" (RESULT_OK); back returns RESULT_CANCELED.
 */
public class QrScannerActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    Camera camera;
    SurfaceHolder surfaceHolder;
    /**
     * hasSurface is true between surfaceCreated and surfaceDestroyed; flashOn follows the torch
     * state shown on flashBtn; decoded turns true on the first result and is never cleared, so
     * later frames are ignored.
     */
    boolean hasSurface, flashOn, decoded;
    ImageButton flashBtn;
    /**
     * One reader serves every frame; onPreviewFrame resets it after each attempt.
     */
    final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        surfaceHolder.addCallback(this);
        flashBtn = findViewById(R.id.flash_btn);
        flashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFlash();
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // After the permission dialog the activity resumes again and opens the camera
        if (camera == null && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Camera.open() opens the first back-facing camera and throws a RuntimeException
                // when none is available or it is in use; camera then stays null, so no callback
                // or preview is set.
                camera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (camera != null) {
                camera.setPreviewCallback(this);
                // When the surface is not ready yet, surfaceCreated starts the preview later.
                if (hasSurface) {
                    startPreview();
                }
            }
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so that no frame arrives for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            // The torch goes off with the released camera, so the flag and the icon are reset to
            // match.
            flashOn = false;
            flashBtn.setImageResource(R.drawable.ic_flash_off_white_36dp);
        }
    }

    void startPreview() {

        try {
            // setPreviewDisplay throws IOException when the surface cannot be used; the preview
            // then stays blank.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        hasSurface = false;
    }

    /**
     * Decodes an NV21 preview frame (its Y plane, of the camera's preview size).
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (decoded || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // In NV21 the Y plane is the first width*height bytes, e.g. 640x480 needs at least 307200;
        // a shorter buffer cannot hold it.
        if (data.length < size.width * size.height) {
            return;
        }
        try {
            // Only the Y plane is read, as luminance over the whole frame; false means the image
            // is not mirrored.
            PlanarYUVLuminanceSource luminance = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            // When a frame holds no readable QR code, decode throws, and the catch below skips
            // that frame.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(luminance)));
            // Set before onDecoded so that frames still queued while the activity finishes are
            // skipped.
            decoded = true;
            onDecoded(result.getText());
        } catch (Exception e) {
            // No QR code in this frame
        } finally {
            reader.reset();
        }
    }

    void onDecoded(String text) {

        // When create returns null the sound is skipped but the result is still returned; a player
        // that starts releases itself when the sound completes.
        MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            player.start();
        }
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        finish();
    }

    void toggleFlash() {

        if (camera == null) {
            return;
        }
        // The flag is flipped first, then the matching mode is written to the camera and shown on
        // the button.
        flashOn = !flashOn;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        flashBtn.setImageResource(flashOn ? R.drawable.ic_flash_on_white_36dp : R.drawable.ic_flash_off_white_36dp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.capture_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The menu item and the on-screen flash button share toggleFlash.
        if (item.getItemId() == R.id.capture_flash) {
            toggleFlash();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Darkens the preview around a centred square frame with a laser line.
     */
    public static class ViewfinderView extends View {

        final Paint paint = new Paint();

        public ViewfinderView(Context context, AttributeSet attrs) {

            super(context, attrs);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            int width = getWidth();
            int height = getHeight();
            // The square is two thirds of the shorter side, centred: on 1080x1920, size = 720,
            // left = 180, top = 600.
            int size = Math.min(width, height) * 2 / 3;
            int left = (width - size) / 2;
            int top = (height - size) / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.viewfinder_mask));
            // These four rectangles cover the bands above, left of, right of and below the square,
            // leaving the square itself clear.
            canvas.drawRect(0, 0, width, top, paint);
            canvas.drawRect(0, top, left, top + size, paint);
            canvas.drawRect(left + size, top, width, top + size, paint);
            canvas.drawRect(0, top + size, width, height, paint);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.viewfinder_laser));
            // A 3-pixel band across the square's middle, from top + size / 2 - 1 to top + size / 2
            // + 2, e.g. 959 to 962 in the example above.
            canvas.drawRect(left, top + size / 2 - 1, left + size, top + size / 2 + 2, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.viewfinder_frame));
            canvas.drawRect(left, top, left + size, top + size, paint);
        }
    }
}
