/*
 * Mutable description of one form input: a caller fills it through setters and a form row reads it
 * through getters. reset returns every field to its default, so one instance can be reused for the
 * next item. The alias setters write the same fields, so setButtonText and setHelpText overwrite
 * each other, as do setEditable and setEnabled.
 */
package form;

import android.graphics.drawable.Drawable;

/**
 * 一个输入项的描述：标题、提示、右侧文字按钮、是否可编辑，以及右侧图标的初始状态
 * （0 显示提示图标，1 有内容时显示清除图标）
 */
public class FormItemSpec {
	private String title;
	private String hint;
	private String helpText;
	private String tip;
	private Drawable icon;
	private boolean enabled = true;
	/**
	 * Defaults to 1, the same value markRequired sets.
	 */
	private int clearState = 1;

	public void reset() {
		title = null;
		hint = null;
		helpText = null;
		tip = null;
		icon = null;
		enabled = true;
		clearState = 1;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** 同setTitle */
	public void setLabel(String label) {
		setTitle(label);
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	/** 右侧文字按钮，显示在help text的位置 */
	public void setButtonText(String text) {
		setHelpText(text);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** 不可编辑即禁用输入框 */
	public void setEditable(boolean editable) {
		setEnabled(editable);
	}

	/** 必填项：有内容时显示清除图标 */
	public void markRequired() {
		clearState = 1;
	}

	/** 选填项：为空时显示提示图标 */
	public void markOptional() {
		clearState = 0;
	}

	public String getTitle() {
		return title;
	}

	public String getHint() {
		return hint;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean hasHelpText() {
		// True after either setHelpText or setButtonText is called with a non-null value.
		return helpText != null;
	}

	public String getHelpText() {
		return helpText;
	}

	public int getClearState() {
		return clearState;
	}

	public boolean hasTip() {
		return tip != null;
	}

	public String getTip() {
		return tip;
	}
}
