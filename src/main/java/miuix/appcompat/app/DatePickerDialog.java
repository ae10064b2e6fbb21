/*
 * An AlertDialog whose title setters both clear titleFlag after passing the title on to the
 * superclass.
 */
package miuix.appcompat.app;

public class DatePickerDialog extends AlertDialog {
    /**
     * Setting a title through either overload clears this flag.
     */
    public boolean titleFlag;

    protected DatePickerDialog() {
        super(null);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleFlag = false;
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        titleFlag = false;
    }
}
