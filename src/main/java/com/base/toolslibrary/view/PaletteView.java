/*
 * Records touch strokes as path-and-paint pairs on an undo stack and keeps an off-screen bitmap
 * that has the finished strokes drawn into it. onSizeChanged creates the bitmap and its canvas.
 * Each finished stroke is drawn into the bitmap straight away, and redraw rebuilds the bitmap from
 * undoStack only when dirty is set. onDraw paints white, then the bitmap, then the stroke in
 * progress when in pen mode. Eraser strokes clear pixels of the bitmap while the finger is still
 * moving.
 */
package com.base.toolslibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawing board: the finger draws strokes with the pen or the eraser; strokes can be undone,
 * redone and cleared. The drawing cache is on, so the picture can be saved from it.
 */
public class PaletteView extends View {
    /** What a touch does. */
    public enum Mode { DRAW, ERASER }

    /** One finished stroke: its path and its paint. */
    public static class Stroke {
        public final Path path;
        public final Paint paint;

        public Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    /** Hears each change of the strokes. */
    public interface ChangeListener {
        void onChanged();
    }

    /**
     * Strokes in drawing order, oldest first; redraw replays them in this order, and redo appends
     * to the end.
     */
    public List<Stroke> undoStack = new ArrayList<>();
    /**
     * Undone strokes, most recent last; a newly finished stroke empties it, so redo never brings a
     * stroke back over fresh drawing.
     */
    public List<Stroke> redoStack = new ArrayList<>();
    /** True when the buffer must be redrawn from the strokes. */
    public boolean dirty;
    /**
     * Told after each finished stroke, redo and clear; it may be null.
     */
    public ChangeListener changeListener;

    private Mode mode = Mode.DRAW;
    private int penColor = Color.BLACK;
    private float penSize = 6;
    private float eraserSize = 40;
    /**
     * The stroke in progress; it is null between strokes, so move and up events without a
     * preceding down do nothing.
     */
    private Path currentPath;
    private Paint currentPaint;
    /**
     * The previous touch point, used as the control point of the next curve segment.
     */
    private float lastX;
    private float lastY;
    /**
     * Null until the view first gets a non-zero size; until then, finished strokes are recorded
     * but not drawn into any bitmap.
     */
    private Bitmap buffer;
    private Canvas bufferCanvas;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawingCacheEnabled(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        // The mode chooses the paint of the next stroke; a stroke in progress keeps its paint, but
        // onDraw and move handling check the mode at once.
        this.mode = mode;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int color) {
        // The colour is read when a stroke starts, so it applies from the next stroke.
        this.penColor = color;
    }

    public float getPenSize() {
        return penSize;
    }

    /** Pen width in pixels. */
    public void setPenRawSize(int size) {
        // The int is stored as a float and is read only when a stroke starts, so a stroke in
        // progress keeps its width.
        this.penSize = size;
    }

    /** Brings back the last undone stroke. */
    public void redo() {
        if (!redoStack.isEmpty()) {
            // Moves the last undone stroke to the end of undoStack. For example, undo [A] and redo
            // [C, B] become undo [A, B] and redo [C].
            undoStack.add(redoStack.remove(redoStack.size() - 1));
            // A full rebuild from undoStack keeps the bitmap matching the stacks.
            dirty = true;
            redraw();
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
    }

    /** Removes every stroke. */
    public void clear() {
        // Both stacks are emptied, so neither undo nor redo can bring the strokes back.
        undoStack.clear();
        redoStack.clear();
        dirty = true;
        redraw();
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    /** Draws the strokes again into the buffer when dirty, then shows it. */
    public void redraw() {
        if (bufferCanvas != null && dirty) {
            // The bitmap is wiped first because strokes are drawn on top of what it holds; eraser
            // strokes replayed in order clear their earlier strokes again.
            buffer.eraseColor(Color.TRANSPARENT);
            for (Stroke stroke : undoStack) {
                bufferCanvas.drawPath(stroke.path, stroke.paint);
            }
            dirty = false;
        }
        // invalidate runs even when nothing was rebuilt, so a call while dirty is false only
        // repaints.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height would make createBitmap throw, so the old bitmap is kept in that
        // case.
        if (w > 0 && h > 0) {
            // Each size change creates a new bitmap matching the view, and the strokes are
            // replayed into it in their recorded coordinates, unscaled.
            buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            dirty = true;
            redraw();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // White goes under the bitmap, so pixels cleared by the eraser show as white.
        canvas.drawColor(Color.WHITE);
        if (buffer != null) {
            canvas.drawBitmap(buffer, 0, 0, null);
        }
        // A pen stroke in progress is drawn live on top; an eraser stroke is not, because each
        // move already applies it to the bitmap.
        if (currentPath != null && mode == Mode.DRAW) {
            canvas.drawPath(currentPath, currentPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                currentPaint = newPaint();
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    // Smooths the line: the previous point is the control point and the midpoint
                    // is the end. For example, last (0,0) and now (10,4) give a curve ending at
                    // (5,2).
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    // The eraser works on the bitmap itself, so the whole path so far is drawn
                    // into it on every move; CLEAR makes the repeated passes harmless.
                    if (mode == Mode.ERASER && bufferCanvas != null) {
                        bufferCanvas.drawPath(currentPath, currentPaint);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    // Ends the path at the lift point, covering the half segment that the midpoint
                    // curves leave out.
                    currentPath.lineTo(x, y);
                    // The stored stroke keeps these same Path and Paint objects; currentPath is
                    // then set to null and never reused.
                    undoStack.add(new Stroke(currentPath, currentPaint));
                    redoStack.clear();
                    if (bufferCanvas != null) {
                        // This puts a pen stroke into the bitmap; for an eraser stroke it repeats
                        // the clearing already done during the moves.
                        bufferCanvas.drawPath(currentPath, currentPaint);
                    }
                    currentPath = null;
                    invalidate();
                    if (changeListener != null) {
                        changeListener.onChanged();
                    }
                }
                return true;
            default:
                // Other actions, such as a second finger going down, are left to View.
                return super.onTouchEvent(event);
        }
    }

    private Paint newPaint() {
        // Each stroke gets its own Paint, so later changes to colour, size or mode do not alter
        // stored strokes when they are replayed.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (mode == Mode.ERASER) {
            paint.setStrokeWidth(eraserSize);
            // CLEAR sets the pixels it covers to transparent instead of painting them, so no
            // colour is needed here.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setStrokeWidth(penSize);
            paint.setColor(penColor);
        }
        return paint;
    }
}
