/*
 * Adapts ViewDataBinding to layouts that have no variables and no observed fields.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the hand-written data bindings of the picture tools: the layouts bind no variables, so
 * a binding only holds its views.
 */
public abstract class SimpleBinding extends ViewDataBinding {
    protected SimpleBinding(DataBindingComponent component, View root) {
        // Zero local field ids, so onFieldChange is never needed.
        super(component, root, 0);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Refuses every variable id, since these layouts declare none.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        // Only schedules a rebind, which runs the empty executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
