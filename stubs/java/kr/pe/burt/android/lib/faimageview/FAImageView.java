// Replacement for a frame-animation ImageView library (not served here): shows its frames one
// after another on a main-thread timer.
package kr.pe.burt.android.lib.faimageview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class FAImageView extends ImageView {
    public interface OnFrameChangedListener {
        void onFrameChanged(int frame);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Integer> frames = new ArrayList<>();
    private final Runnable step = this::nextFrame;
    private OnFrameChangedListener listener;
    private int interval = 1000;
    private boolean loop;
    private boolean running;
    private int frame;

    public FAImageView(Context context) {
        super(context);
    }

    public FAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addImageFrame(int resId) {
        frames.add(resId);
    }

    public void setInterval(int intervalMs) {
        interval = intervalMs;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOnFrameChangedListener(OnFrameChangedListener listener) {
        this.listener = listener;
    }

    /** Stops and forgets all frames. */
    public void reset() {
        stopAnimation();
        frames.clear();
        frame = 0;
    }

    /** Shows the current frame (the first after reset) and steps on every interval. */
    public void startAnimation() {
        handler.removeCallbacks(step);
        if (frames.isEmpty()) {
            return;
        }
        if (frame >= frames.size()) {
            frame = 0;
        }
        running = true;
        show();
        handler.postDelayed(step, interval);
    }

    /** Stops on the frame shown; startAnimation goes on from there. */
    public void stopAnimation() {
        running = false;
        handler.removeCallbacks(step);
    }

    private void nextFrame() {
        if (frame + 1 < frames.size()) {
            frame++;
        } else if (loop) {
            frame = 0;
        } else {
            running = false;
            return;
        }
        show();
        handler.postDelayed(step, interval);
    }

    private void show() {
        setImageResource(frames.get(frame));
        if (listener != null) {
            listener.onFrameChanged(frame);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(step);
            handler.postDelayed(step, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
