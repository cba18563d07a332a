package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * Eraser view for Solid_EraseImageActivity. It shows a mutable copy of the photo with no
 * background, so erased pixels stay transparent in the drawing cache. Auto mode clears the
 * connected area of similar colour around a tap; manual mode clears along the finger's path.
 */
public class Solid_DrawView extends View {

    /** Largest difference of R, G and B from the tapped colour that auto mode still clears. */
    private static final int TOLERANCE = 40;
    private static final int MIN_STROKE = 4;
    private static final int MAX_HISTORY = 10;

    private Bitmap bitmap;
    private final int viewWidth, viewHeight;

    private boolean auto = true;
    private boolean touch = false;
    private float strokeWidth = 30;

    private final Path path = new Path();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawing = false;
    private float cursorX, cursorY;

    // Tap detection for auto mode.
    private boolean downSeen = false;
    private float downX, downY;
    private final int touchSlop;

    private final ArrayList<Bitmap> undoList = new ArrayList<Bitmap>();
    private final ArrayList<Bitmap> redoList = new ArrayList<Bitmap>();

    public Solid_DrawView(Context context, Bitmap source, int width, int height) {
        super(context);
        viewWidth = width;
        viewHeight = height;
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        bitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
        if (scaled != source) {
            scaled.recycle();
        }
        // An opaque source would otherwise draw erased pixels as black.
        bitmap.setHasAlpha(true);

        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(strokeWidth);

        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3);
        cursorPaint.setColor(Color.RED);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing) {
            // Clear the live path inside a layer, so only the photo is punched through.
            int count = canvas.saveLayer(0, 0, bitmap.getWidth(), bitmap.getHeight(), null);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawPath(path, erasePaint);
            canvas.restoreToCount(count);
        } else {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        if (!auto && touch) {
            canvas.drawCircle(cursorX, cursorY, strokeWidth / 2, cursorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (auto) {
            onAutoTouch(event);
        } else {
            onManualTouch(event);
        }
        return true;
    }

    private void onAutoTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downSeen = true;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                boolean tap = !downSeen
                        || (Math.abs(event.getX() - downX) <= touchSlop
                        && Math.abs(event.getY() - downY) <= touchSlop);
                downSeen = false;
                if (tap) {
                    floodClear((int) event.getX(), (int) event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downSeen = false;
                break;
        }
    }

    private void onManualTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                drawing = true;
                touch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!drawing) {
                    path.reset();
                    path.moveTo(x, y);
                    drawing = true;
                }
                for (int i = 0; i < event.getHistorySize(); i++) {
                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                path.lineTo(x, y);
                touch = true;
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    // A lineTo to the same point still leaves a round dot for a plain tap.
                    path.lineTo(x, y);
                    pushUndo();
                    new Canvas(bitmap).drawPath(path, erasePaint);
                }
                path.reset();
                drawing = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                path.reset();
                drawing = false;
                break;
        }
        cursorX = x;
        cursorY = y;
        invalidate();
    }

    /** Clears the 4-connected area whose colour is within TOLERANCE of the pixel at (x, y). */
    private void floodClear(int x, int y) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        if (Color.alpha(seed) == 0) {
            return;
        }
        int sr = Color.red(seed), sg = Color.green(seed), sb = Color.blue(seed);

        // Each pixel is cleared when pushed, so it is never pushed twice.
        int[] stack = new int[w * h];
        int top = 0;
        stack[top++] = y * w + x;
        pixels[y * w + x] = 0;
        while (top > 0) {
            int p = stack[--top];
            int px = p % w;
            int py = p / w;
            for (int n = 0; n < 4; n++) {
                int nx = px, ny = py;
                if (n == 0) nx--;
                else if (n == 1) nx++;
                else if (n == 2) ny--;
                else ny++;
                if (nx < 0 || ny < 0 || nx >= w || ny >= h) {
                    continue;
                }
                int q = ny * w + nx;
                int c = pixels[q];
                if (Color.alpha(c) != 0
                        && Math.abs(Color.red(c) - sr) <= TOLERANCE
                        && Math.abs(Color.green(c) - sg) <= TOLERANCE
                        && Math.abs(Color.blue(c) - sb) <= TOLERANCE) {
                    pixels[q] = 0;
                    stack[top++] = q;
                }
            }
        }
        pushUndo();
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        invalidate();
    }

    /** Saves the current bitmap as one undo step and drops what could be redone. */
    private void pushUndo() {
        undoList.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        if (undoList.size() > MAX_HISTORY) {
            undoList.remove(0).recycle();
        }
        for (Bitmap b : redoList) {
            b.recycle();
        }
        redoList.clear();
    }

    public void do_Undo() {
        if (undoList.isEmpty()) {
            return;
        }
        redoList.add(bitmap);
        bitmap = undoList.remove(undoList.size() - 1);
        invalidate();
    }

    public void do_Redo() {
        if (redoList.isEmpty()) {
            return;
        }
        undoList.add(bitmap);
        bitmap = redoList.remove(redoList.size() - 1);
        invalidate();
    }

    public void automode(boolean auto) {
        this.auto = auto;
        path.reset();
        drawing = false;
        downSeen = false;
        invalidate();
    }

    /** The activity passes the seek bar progress (0..100) for both; the larger one is used. */
    public void setStroke(int width, int size) {
        strokeWidth = Math.max(MIN_STROKE, Math.max(width, size));
        erasePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /** Shows or hides the manual eraser's cursor circle. */
    public void setTouch(boolean touch) {
        this.touch = touch;
        invalidate();
    }

    /** Auto mode's undo and redo share the manual mode's history. */
    public void get_Undo() {
        do_Undo();
    }

    public void get_Redo() {
        do_Redo();
    }
}
