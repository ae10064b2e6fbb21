/*
 * Base for named adjustable operations: subclasses implement adjust, and progress can be reported
 * through notifyProgress to one optional listener, which is skipped when unset. Provider hands out
 * instances. The nested dummy ignores every adjust call.
 */
package state.controller;

public abstract class ProgressOperation {
    public String name;
    public ProgressListener listener;

    public ProgressOperation(String name) {
        this.name = name;
    }

    public abstract void adjust(int oper);

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void notifyProgress(int value) {
        if (this.listener != null) {
            this.listener.onProgress(value);
        }
    }

    public interface ProgressListener {
        void onProgress(int value);
    }

    public interface ProgressOperationProvider {
        ProgressOperation provide();
    }

    public static class DummyProgressOperation extends ProgressOperation {

        public DummyProgressOperation() {
            super("DummyAdjustProgressOperation");
        }

        @Override
        public void adjust(int oper) {
        }
    }
}
