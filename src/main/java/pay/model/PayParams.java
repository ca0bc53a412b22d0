/*
 * Mutable holder for payment request fields. The setters store values as given, with no checks.
 * Only title, description and note can be read back, and the checked flag can only be read or
 * cleared here.
 */
package pay.model;

public final class PayParams {
    private boolean checked;
    private String title;
    private String subject;
    private String description;
    /**
     * Boxed Integer, so the amount may be null.
     */
    private Integer amount;
    private String note;
    private String extra;

    public final void setAmount(Integer amount) {
        this.amount = amount;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final boolean isChecked() {
        return checked;
    }

    /**
     * Clears only the checked flag; every other field keeps its value.
     */
    public final void reset() {
        checked = false;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final String getTitle() {
        return title;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getNote() {
        return note;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }
}
