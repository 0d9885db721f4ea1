package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's ObservableField, which no served package holds: a value
 * holder that tells its callbacks when set() changes the value.
 */
public class ObservableField<T> extends BaseObservable {

    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    /**
     * Stores the value and notifies the callbacks when it differs from the one held.
     */
    public void set(T value) {
        // Skips equal values; androidx's set stores and notifies on any new reference.
        if (value != this.value && (value == null || !value.equals(this.value))) {
            this.value = value;
            notifyChange();
        }
    }
}
