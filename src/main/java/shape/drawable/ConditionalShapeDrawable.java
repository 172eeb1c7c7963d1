/*
 * A drawable that wraps a MaterialShapeDrawable inside a ShapeState. It draws the shape only while
 * DrawStateUtils.shouldDraw accepts the current state set. Bounds, alpha, color filter, tint and
 * shape appearance calls all pass straight to the wrapped shape. mutate and newDrawable build a
 * new ShapeState whose shape is cloned through the shape's own constant state, so the copy no
 * longer shares the original shape object.
 */
package shape.drawable;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

public class ConditionalShapeDrawable extends Drawable implements Shapeable, TintAwareDrawable {

    private ShapeState state;

    @Override
    public ConditionalShapeDrawable mutate() {
        // Every call makes a fresh copy, even on an already mutated drawable, and the previous
        // shape object is dropped.
        this.state = new ShapeState(this.state);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        ShapeState shapeState = this.state;
        // Nothing is drawn until a state change has set shouldDraw to true.
        if (shapeState.shouldDraw) {
            shapeState.shape.draw(canvas);
        }
    }

    @Override
    public Drawable.ConstantState getConstantState() {
        return this.state;
    }

    @Override
    public int getOpacity() {
        // Opacity comes from the shape even while shouldDraw is false and nothing is drawn.
        return this.state.shape.getOpacity();
    }

    @Override
    public boolean isStateful() {
        // Always true, so the framework keeps passing state sets to onStateChange, which is the
        // only place shouldDraw changes.
        return true;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // The shape takes the same bounds, because draw paints only the shape.
        this.state.shape.setBounds(rect);
    }

    /**
     * Returns true when the draw flag flips, or when the superclass or the shape reports a change.
     * Example: super false, shape false, flag going from false to true returns true, so the view
     * redraws and the shape appears. The same inputs with the flag unchanged return false.
     */
    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean stateChanged = super.onStateChange(stateSet);
        boolean shapeChanged = this.state.shape.setState(stateSet);
        boolean changed = true;
        if (shapeChanged) {
            stateChanged = true;
        }
        // The flag is recomputed from the whole state set on every change, not updated step by
        // step.
        boolean shouldDraw = DrawStateUtils.shouldDraw(stateSet);
        ShapeState shapeState = this.state;
        if (shapeState.shouldDraw != shouldDraw) {
            shapeState.shouldDraw = shouldDraw;
        } else {
            changed = stateChanged;
        }
        return changed;
    }

    @Override
    public void setAlpha(int i) {
        this.state.shape.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.state.shape.setColorFilter(colorFilter);
    }

    @Override
    public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
        this.state.shape.setShapeAppearanceModel(shapeAppearanceModel);
    }

    @Override
    public void setTint(int i) {
        this.state.shape.setTint(i);
    }

    @Override
    public void setTintList(ColorStateList colorStateList) {
        this.state.shape.setTintList(colorStateList);
    }

    @Override
    public void setTintMode(PorterDuff.Mode mode) {
        this.state.shape.setTintMode(mode);
    }

    /**
     * Shape drawable state.
     */
    static final class ShapeState extends Drawable.ConstantState {

        MaterialShapeDrawable shape;
        boolean shouldDraw;

        /**
         * Copies a state by cloning the shape and carrying over the current draw flag.
         */
        public ShapeState(ShapeState shapeState) {
            shape = (MaterialShapeDrawable) shapeState.shape.getConstantState().newDrawable();
            shouldDraw = shapeState.shouldDraw;
        }

        public ShapeState(MaterialShapeDrawable shape) {
            this.shape = shape;
            // A new state starts hidden, so nothing is drawn until onStateChange first sees an
            // accepted state set.
            shouldDraw = false;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @Override
        public ConditionalShapeDrawable newDrawable() {
            // Each drawable made from this state gets its own copy of the state, never this
            // instance.
            return new ConditionalShapeDrawable(new ShapeState(this));
        }
    }

    public ConditionalShapeDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        this(new ShapeState(new MaterialShapeDrawable(shapeAppearanceModel)));
    }

    /**
     * Uses the given state as is, without copying it.
     */
    private ConditionalShapeDrawable(ShapeState state) {
        this.state = state;
    }
}
