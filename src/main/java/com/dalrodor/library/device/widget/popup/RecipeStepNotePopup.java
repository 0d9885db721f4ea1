/*
 * Drives a note panel for a recipe step: it binds the panel's views, keeps the edited title and
 * content beside a copy as last loaded or saved, and shows a done button whenever the two differ,
 * ignoring case and surrounding spaces. Text watchers keep the title and content fields in step
 * with the editors and toggle the done and eraser buttons. Finishing a note copies the current
 * text into the saved copy and hands it to OnNotesListener. Closing through checkSavedNoteDialog
 * first offers a save dialog when edits are unsaved, and the eraser asks for confirmation before
 * clearing.
 */
package com.dalrodor.library.device.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrodor.library.common.widget.text.CommonEditText;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.note.CustomizedNoteView;
import com.dalrodor.library.util.TimeUtils;

import java.util.Locale;

/**
 * 步骤弹出的笔记界面
 */

public class RecipeStepNotePopup implements View.OnClickListener {

    // 笔记对象
    private View viewEmptySpace;
    private CommonEditText edtTitle;
    private ImageView imgEraser;
    private CommonEditText edtContent;
    private ImageView imgNote;
    private LinearLayout llLastUpdatedTime;
    private CommonTextView tvTime;
    private CommonTextView tvDone;
    // 笔记内容显示与操作监听
    public OnNotesListener listener;
    // 关联界面
    private Context context;
    /**
     * The panel whose visibility isShowing reports and that each close path sets to GONE.
     */
    private CustomizedNoteView noteRootView;
    /**
     * Both builders are configured once, on first use, and kept; every prompt builds a fresh
     * dialog from them.
     */
    private DeviceDialog.Builder SaveNoteDialogBuilder;
    private DeviceDialog.Builder clearNoteDialogBuilder;
    // 相关信息
    private String title = "";
    private String content = "";
    /**
     * Title and content as last loaded or saved; comparing the current text with these, ignoring
     * case, decides whether the note has unsaved edits.
     */
    private String originalTitle = "";
    private String originalContent = "";

    public RecipeStepNotePopup(Context context, CustomizedNoteView popupView) {
        this.context = context;
        noteRootView = popupView;
        initViews(popupView);
        // Runs after initViews because it writes to the views found there, and its setText calls
        // already fire the watchers that initViews adds.
        resetData();
    }
    /**
     * The scroll range is the text layout height minus the editor's inner height. For example, a
     * 500px layout in a 300px editor with 20px top and bottom padding gives 240, and at scrollY 0
     * the test 0 < 239 reports scrollable. When the text fits, the range is zero or negative, and
     * at scrollY 0 false is returned.
     */
    private boolean canVerticalScroll() {
        int scrollOffset = edtContent.getScrollY();
        int scrollRng = edtContent.getLayout().getHeight() - (edtContent.getHeight() - edtContent.getCompoundPaddingTop() - edtContent.getCompoundPaddingBottom());
        if (scrollRng == 0) {
            return false;
        } else {
            return scrollOffset > 0 || scrollOffset < scrollRng - 1;
        }
    }

    /**
     * Maps null and empty input to "", so the equalsIgnoreCase comparisons that follow always get
     * a non-null value.
     */
    private String checkNullCondition(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    // 关闭软键盘
    private void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void finishNote() {
        // Case-only changes count as no change: a saved "Soup" edited to "soup" returns early, so
        // nothing is stored and the listener is not called.
        String tempTitle = edtTitle.getText().toString().trim();
        String tempContent = edtContent.getText().toString().trim();
        if (tempContent.equalsIgnoreCase(originalContent) && tempTitle.equalsIgnoreCase(originalTitle))
            return;    // 内容保持原样，不用保存
        tvDone.setVisibility(View.GONE);
        title = tempTitle;
        content = tempContent;
        // Moving the saved copy forward makes later watcher and close checks treat this text as
        // saved.
        originalTitle = title;
        originalContent = content;
        if (listener != null) {
            listener.done(title, content);
        }
    }

    /**
     * 编辑框事件监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initEditorListener() {
        edtTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The done button stays hidden only while both trimmed fields match their saved
                // copies ignoring case; a saved "Soup" with "soup " typed keeps it hidden.
                title = edtTitle.getText().toString().trim();
                String originalTitleTemp = checkNullCondition(originalTitle);
                String originalContenTemp = checkNullCondition(originalContent);
                tvDone.setVisibility(originalTitleTemp.equalsIgnoreCase(title) && originalContenTemp
                        .equalsIgnoreCase(content) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // s is the raw, untrimmed title while content is the last stored value, so the
                // eraser hides only when both are empty; a title of spaces alone still shows it.
                imgEraser.setVisibility(TextUtils.isEmpty(s) && TextUtils.isEmpty(content) ? View.GONE : View
                        .VISIBLE);
            }
        });
        edtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                content = edtContent.getText().toString().trim();

                String originalTitleTemp = checkNullCondition(originalTitle);
                String originalContentTemp = checkNullCondition(originalContent);
                tvDone.setVisibility(originalTitleTemp.equalsIgnoreCase(title) && originalContentTemp
                        .equalsIgnoreCase(content) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the title check: the raw content text is tested together with the
                // stored trimmed title.
                imgEraser.setVisibility(TextUtils.isEmpty(s) && TextUtils.isEmpty(title) ? View.GONE : View
                        .VISIBLE);
            }
        });
        //----------------------------------------当笔记内容可上下滚动时，阻止父容器拦截笔记的触摸事件----------------------------------------
        edtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the content editor is handled. While its text can scroll, the parent is
                // told not to take over the gesture, and interception is allowed again when the
                // finger lifts.
                if (v.getId() == R.id.lib_widget_layout_popup_notes_edt_content) {
                    if (canVerticalScroll()) {
                        //允许上下滚动的时候，通知父容器不要拦截本容器触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        //再判断一次抬起事件，来同步通知父容器可以拦截触摸事件
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false leaves the event to the editor itself, so cursor placement and
                // its own scrolling still happen.
                return false;
            }
        });
    }

    /**
     * All four click targets go to onClick; the empty space has no branch there, so tapping it
     * only closes the keyboard.
     */
    private void initViews(View popupView) {
        // 实例化
        viewEmptySpace = popupView.findViewById(R.id.lib_widget_layout_popup_notes_view_empty_space);
        edtTitle = popupView.findViewById(R.id.lib_widget_layout_popup_notes_edt_title);
        imgEraser = popupView.findViewById(R.id.lib_widget_layout_popup_notes_img_eraser);
        edtContent = popupView.findViewById(R.id.lib_widget_layout_popup_notes_edt_content);
        imgNote = popupView.findViewById(R.id.lib_widget_layout_popup_notes_img_note);
        llLastUpdatedTime = popupView.findViewById(R.id.lib_widget_layout_popup_notes_ll_last_updated_time);
        tvTime = popupView.findViewById(R.id.lib_widget_layout_popup_notes_tv_time);
        tvDone = popupView.findViewById(R.id.lib_widget_layout_popup_notes_tv_done);
        // 监听
        viewEmptySpace.setOnClickListener(this);
        imgNote.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        // 橡皮检擦
        imgEraser.setOnClickListener(this);
        // 编辑框事件监听
        initEditorListener();
    }

    /**
     * Fields are cleared before setText so that the watchers it fires compare "" with "" and keep
     * the done button hidden; the explicit GONE calls then settle both buttons.
     */
    private void resetData() {
        // 重置
        title = "";
        content = "";
        originalTitle = "";
        originalContent = "";
        // 设置提示
        edtTitle.setHint(context.getString(R.string.note_title).toUpperCase(Locale.getDefault()));
        edtTitle.setText("");
        edtContent.setText("");
        tvTime.setText("");
        llLastUpdatedTime.setVisibility(View.GONE);
        imgEraser.setVisibility(View.GONE);
        tvDone.setVisibility(View.GONE);
    }

    /**
     * Index 0 from the multi-choice callback clears the editors and index 1 cancels the dialog;
     * the confirm and cancel callbacks do nothing.
     */
    private void showClearNoteDialog() {
        if (clearNoteDialogBuilder == null) {
            clearNoteDialogBuilder = new DeviceDialog.Builder(context);
            clearNoteDialogBuilder.setImgRes(R.drawable.lib_res_svg_placeholder_failed);
            clearNoteDialogBuilder.setTitle(context.getString(R.string.clear_note));
            clearNoteDialogBuilder.setContent(context.getString(R.string.are_you_sure_to_clear_your_note_title_and_content));
            clearNoteDialogBuilder.setTopBtnStr(context.getString(R.string.clear_note).toUpperCase(Locale.getDefault()));
            clearNoteDialogBuilder.setBottomBtnStr(context.getString(R.string.back));
            clearNoteDialogBuilder.setDifferentBtnStyle(true);
        }
        DeviceDialog dialog = clearNoteDialogBuilder.build();
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (which == 0) {
                    clearNoteContent();
                } else if (which == 1) {
                    dialog.cancel();
                }
            }
        });
        dialog.setConfirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.onShow();
    }

    /**
     * Confirm saves through finishNote and cancel skips saving; both then hide the panel, dismiss
     * the dialog and pass it to the caller's dismiss listener.
     */
    private void showSaveNoteDialog(final DialogInterface.OnDismissListener saveNoteDialogDismissListener) {
        if (SaveNoteDialogBuilder == null) {
            SaveNoteDialogBuilder = new DeviceDialog.Builder(context);
            SaveNoteDialogBuilder.setImgRes(R.drawable.lib_res_svg_placeholder_failed);
            SaveNoteDialogBuilder.setTitle(context.getString(R.string.save_note));
            SaveNoteDialogBuilder.setContent(context.getString(R.string.would_you_like_to_save_this_note));
            SaveNoteDialogBuilder.setTopBtnStr(context.getString(R.string.save_note).toUpperCase(Locale.getDefault()));
            SaveNoteDialogBuilder.setBottomBtnStr(context.getString(R.string.do_not_save).toUpperCase
                    (Locale.getDefault()));
            SaveNoteDialogBuilder.setDifferentBtnStyle(true);
            SaveNoteDialogBuilder.setIsShowClose(true);
        }
        DeviceDialog dialog = SaveNoteDialogBuilder.build();
        dialog.setConfirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishNote();
                closeSavedNoteDialog(dialog, saveNoteDialogDismissListener);
            }
        });
        dialog.setCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeSavedNoteDialog(dialog, saveNoteDialogDismissListener);
            }
        });
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {

            }
        });
        dialog.onShow();
    }

    /**
     * Same check, but it also hides the panel when there is nothing unsaved.
     */
    public boolean checkSavedNoteDialog(DialogInterface.OnDismissListener saveNoteDialogDismissListener) {
        return checkSavedNoteDialog(true, saveNoteDialogDismissListener);
    }

    // 检查关闭之前是否保存
    public boolean checkSavedNoteDialog(boolean needDismiss, DialogInterface.OnDismissListener saveNoteDialogDismissListener) {
        // 如果输入内容有所改变未保存，显示提示保存对话框
        if (!originalTitle.equalsIgnoreCase(title) || !originalContent.equalsIgnoreCase(content)) {
            // Returning true means the save prompt is up and the caller should wait for the
            // dismiss listener. With no unsaved edits, false is returned, the listener is not
            // called, and the panel is hidden only if needDismiss is set.
            showSaveNoteDialog(saveNoteDialogDismissListener);
            return true;
        }
        if (needDismiss)
            noteRootView.setVisibility(View.GONE);
        return false;
    }

    /**
     * The title and content fields are not set here: setText fires the watchers, which store ""
     * and show the done button if the saved copy was not empty, so a clear still has to be saved.
     */
    protected void clearNoteContent() {
        edtTitle.setText("");
        edtContent.setText("");
        tvTime.setText("");
        llLastUpdatedTime.setVisibility(View.GONE);
        imgEraser.setVisibility(View.GONE);
    }

    /**
     * The panel is hidden before the dialog is dismissed, and the listener receives that same
     * dialog, which may be null.
     */
    protected void closeSavedNoteDialog(DialogInterface dialog, DialogInterface.OnDismissListener saveNoteDialogDismissListener) {
        noteRootView.setVisibility(View.GONE);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (saveNoteDialogDismissListener != null) {
            saveNoteDialogDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Hides the panel without the unsaved-edit check that checkSavedNoteDialog makes.
     */
    public void closeStepNoteView() {
        if (noteRootView != null) {
            noteRootView.setVisibility(View.GONE);
        }
    }

    public CommonEditText getEdtTitle() {
        return edtTitle;
    }

    public boolean isShowing() {
        return noteRootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the done button, which the watchers show while the edits differ from the saved copy.
     */
    public boolean isUnSaved() {
        return tvDone.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        // The note icon passes a null listener, so the panel is hidden at once when nothing is
        // unsaved.
        if (view.getId() == R.id.lib_widget_layout_popup_notes_img_note) {
            checkSavedNoteDialog(null);
        } else if (view.getId() == R.id.lib_widget_layout_popup_notes_tv_done) {
            finishNote();
        } else if (view.getId() == R.id.lib_widget_layout_popup_notes_img_eraser) {
            showClearNoteDialog();
        }
        // 关闭软键盘
        closeKeyboard(noteRootView);
    }

    public void setEmptySpaceViewVisibility(boolean isVisible) {
        viewEmptySpace.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null listener is allowed; finishNote checks for it before calling done.
     */
    public void setOnNotesListener(OnNotesListener listener) {
        this.listener = listener;
    }

    // 打开显示笔记
    public void startShow() {
        // Opens an empty note: resetData clears the fields and views before the panel appears.
        resetData();
        noteRootView.setVisibility(View.VISIBLE);
    }

    // 打开显示笔记
    public void startShow(String title, String content, String updatedTime) {
        // An empty title shows only the hint. The field itself is cleared here, so no text from
        // an earlier showing stays.
        if (TextUtils.isEmpty(title)) {
            this.title = "";
            originalTitle = "";
            edtTitle.setText("");
            edtTitle.setHint(context.getString(R.string.note_title).toUpperCase(Locale.getDefault()));
        } else {
            this.title = title;
            originalTitle = title;
            edtTitle.setText(this.title);
        }
        // A null content is stored as an empty string here, like the title.
        originalContent = checkNullCondition(content);
        this.content = originalContent;
        // originalContent is set before this setText, so the content watcher, fired last here,
        // compares both loaded values with their saved copies and decides the done button,
        // overriding any state left by the title's setText.
        edtContent.setText(this.content);
        imgEraser.setVisibility(TextUtils.isEmpty(this.title) && TextUtils.isEmpty(this.content) ? View.GONE : View
                .VISIBLE);
        // 时间显示
        String timeStr = TimeUtils.clientUTCStringToGMTString(updatedTime, "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy",
                Locale.ENGLISH);
        // TimeUtils gets the stored "yyyy-MM-dd HH:mm:ss" pattern and an English day, short-month
        // and year display pattern; the time row is then shown even for an empty note.
        tvTime.setText(timeStr);
        llLastUpdatedTime.setVisibility(View.VISIBLE);
        // 显示
        noteRootView.setVisibility(View.VISIBLE);
    }

    public void updateNoteTime(String updatedTime) {
        String timeStr = TimeUtils.clientUTCStringToGMTString(updatedTime, "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy",
                Locale.ENGLISH);
        tvTime.setText(timeStr);
        // Unlike startShow, this shows the time row only when a saved title or content exists, so
        // an empty note keeps it hidden.
        llLastUpdatedTime.setVisibility(TextUtils.isEmpty(originalTitle) && TextUtils.isEmpty(originalContent) ? View
                .GONE : View.VISIBLE);
    }

    /**
     * Receives the trimmed title and content each time finishNote stores a change.
     */
    public interface OnNotesListener {
        void done(String title, String content);
    }

}
