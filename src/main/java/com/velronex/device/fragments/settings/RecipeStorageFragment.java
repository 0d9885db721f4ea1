/*
 * Lists stored recipes with a used-of-total storage bar, and lets the user select recipes and
 * remove them after a confirmation dialog. The recycler view drives the title through its
 * listener: entering edit state shows the remove and cancel title, and leaving it restores the
 * back-button title. After a removal the list, title and storage figures are refreshed. When the
 * fragment was opened from an update flow with a file size, it then offers the update dialog if
 * enough space is free.
 */
package com.velronex.device.fragments.settings;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.view.View;

import com.dalrodor.library.util.NetUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import app.audio.CookingSoundPlayer;
import app.update.UpdateManager;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.select.BaseSelectRecyclerView;
import com.velronex.device.widget.select.RecipeStorageRecyclerView;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.util.StorageUtils;

public class RecipeStorageFragment extends BaseFragment {
    private DeviceDialog.Builder deleteDialogBuilder;

    private CommonTextView storageText;

    private ProgressBar storageProgress;

    private LinearLayout emptyLayout;

    private ImageView checkAllButton;

    private RecipeStorageRecyclerView recipeRecyclerView;

    /**
     * Both come from the arguments and are set only when both keys are present. Otherwise they
     * stay false and 0.
     */
    private boolean openedFromOta;
    private long otaFileSize;

    @SuppressLint("StringFormatInvalid")
    private void updateStorageInfo() {
        long apdTotalSize = StorageUtils.getAPDTotalSize();
        long sdTotalSize = StorageUtils.getSDTotalSize();
        long availableSize = StorageUtils.getAvailableSize();
        // Total is the APD size plus the SD size, and used is total minus available. For 8,000,000
        // total and 3,000,000 available, used is 5,000,000.
        long totalSize = apdTotalSize + sdTotalSize;
        long usedSize = totalSize - availableSize;

        // The format string receives the used size first and the total size second.
        storageText.setText(String.format(getResources().getString(com.dalrodor.library.auth.R.string.storage_available),
                StorageUtils.formatSize(context, usedSize), StorageUtils.formatSize(context, totalSize)));

        // Both values are divided by 1000 before the int cast, so the example above gives max 8000
        // and progress 5000. Only the ratio matters to the bar.
        storageProgress.setMax((int) (totalSize / 1000));
        storageProgress.setProgress((int) (usedSize / 1000));
    }

    private void showSelectionTitle() {
        titleView.setViewType(9);
        titleView.setTitleString(getStringIfAdded(com.dalrodor.library.auth.R.string.local_recipe_storage).toUpperCase());
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_arrow_left_black);
        titleView.setLeftBgRes(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_trans));
        // In the right-hand pair, the first button (remove) opens the confirmation and the second
        // (cancel) leaves selection mode.
        titleView.setRightTwoButtonText(getStringIfAdded(com.dalrodor.library.auth.R.string.remove), getStringIfAdded(com.dalrodor.library.auth.R.string.cancel));
        // remove and cancel button listener
        titleView.setOnTitleRightBtnClickListener(new TitleView.OnTitleRightBtnClickListener() {
            @Override
            public void onClickRight() {
                showDeleteDialog();
            }

            @Override
            public void onClickRight2() {
                showNormalTitle();
                // Cancel clears every selection and unchecks the select-all box, so nothing stays
                // marked after the title resets.
                recipeRecyclerView.setAllSelected(false);
                checkAllButton.setSelected(false);
            }
        });
    }

    private void showNormalTitle() {
        titleView.setViewType(3);
        titleView.setTitleString(getStringIfAdded(com.dalrodor.library.auth.R.string.local_recipe_storage).toUpperCase());
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_arrow_left_black);
        titleView.setLeftBgRes(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_trans));
        // back button listener
        titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
            @Override
            public void onClickBack() {
                CookingSoundPlayer.create(context).reset();
                releasePresenter();
            }
        });
    }

    private void showDeleteDialog() {
        // The builder is configured once and a new dialog is built from it each time.
        if (deleteDialogBuilder == null) {
            deleteDialogBuilder = new DeviceDialog.Builder(context);
            deleteDialogBuilder.setImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_heat_up_black);
            deleteDialogBuilder.setTitle(getString(com.dalrodor.library.auth.R.string.are_you_sure));
            deleteDialogBuilder.setContent(getString(com.dalrodor.library.auth.R.string.recipe_storage_delete_confirmed));
            deleteDialogBuilder.setTopBtnStr(getString(com.dalrodor.library.auth.R.string.logout_dialog_yes));
            deleteDialogBuilder.setBottomBtnStr(getString(com.dalrodor.library.auth.R.string.dialog_button_no_cancel));
            deleteDialogBuilder.setDifferentBtnStyle(true);
        }
        DeviceDialog deleteDialog = deleteDialogBuilder.build();
        deleteDialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Only index 0, the top "yes" button, acts. It deletes the selected recipes,
                // clears the selection, reloads the list and then updates the storage bar to
                // match.
                if (which == 0) {
                    recipeRecyclerView.deleteSelected();
                    recipeRecyclerView.clearSelection();
                    recipeRecyclerView.refreshData();
                    component.getToastManager().showCustomToast(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_done, getStringIfAdded(com.dalrodor.library.auth.R.string.recipes_removed));
                    showNormalTitle();
                    updateStorageInfo();

                    // Space may have been freed, so the update offer is re-checked only after a
                    // removal.
                    if (openedFromOta) {
                        showOtaDialog();
                    }
                }
            }
        });
        deleteDialog.onShow();
    }

    View.OnClickListener checkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.fragment_recipe_storage_img_check) {
                // Toggles the select-all box and applies its new state to every item in the list.
                v.setSelected(!v.isSelected());
                recipeRecyclerView.setAllSelected(v.isSelected());
            }
        }
    };

    private void initRecyclerView(View v) {
        recipeRecyclerView = v.findViewById(R.id.fragment_recipe_storage_recycler_view);
        recipeRecyclerView.setOnSelectedListener(new BaseSelectRecyclerView.OnSelectedListener() {
            @Override
            public void onCountChanged(int selectedNumber) {
                // When the count is 0, the list and select-all box hide and the empty placeholder
                // shows. INVISIBLE keeps the box's space in the layout.
                checkAllButton.setVisibility(selectedNumber > 0 ? View.VISIBLE : View.INVISIBLE);
                recipeRecyclerView.setVisibility(selectedNumber > 0 ? View.VISIBLE : View.GONE);
                emptyLayout.setVisibility(selectedNumber > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onEditStateChanged(boolean isInEditState) {
                if (isInEditState) {
                    showSelectionTitle();
                } else {
                    showNormalTitle();
                }
            }

            @Override
            public void onAllSelectedChanged(boolean isAllSelected) {
                checkAllButton.setSelected(isAllSelected);
            }
        });
        // Loads the recipes after the listener is attached so the list can report its count
        // through it.
        recipeRecyclerView.refreshData();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recipe_storage;
    }

    @Override
    protected void initViews() {
        BaseBundle args = getArguments();
        if (args != null
                && args.containsKey("key_open_from_ota")
                && args.containsKey("key_ota_file_size")) {
            openedFromOta = args.getBoolean("key_open_from_ota", false);
            otaFileSize = args.getLong("key_ota_file_size", 0);
        }
    }

    @Override
    protected boolean isContentAddedToRoot() {
        return false;
    }

    protected void showOtaDialog() {
        // The offer is shown only when free space exceeds the update size, with the same units
        // StorageUtils uses. With otaFileSize left at 0, any free space passes.
        if (StorageUtils.getAvailableSize() > otaFileSize) {
            DialogInterface.OnMultiChoiceClickListener cancelListener = new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    if (which == 0) {
                        // In the update dialog used without a connection, index 0 opens fragment
                        // 407.
                        presenter.openFragmentById(407, null, true);
                    }
                }
            };

            DialogInterface.OnMultiChoiceClickListener yesListener = new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    if (which == 0) {
                        // In the forced dialog used when connected, index 0 opens fragment 113.
                        presenter.openFragmentById(113, null, true);
                    }
                }
            };

            boolean isWifiConnected = NetUtils.isNetworkConnected(getContext());
            if (isWifiConnected) {
                component.getUpdateDialogHelper().showForceUpdateDialog(true, yesListener);
            } else {
                component.getUpdateDialogHelper().showUpdateDialog(cancelListener);
            }
        }
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        showNormalTitle();
    }

    @Override
    protected void bindContentView(View v) {
        // The views are looked up before initRecyclerView because its listener uses checkAllButton
        // and emptyLayout.
        storageText = v.findViewById(R.id.fragment_recipe_storage_tv_storage);
        storageProgress = v.findViewById(R.id.fragment_recipe_storage_progress);
        emptyLayout = v.findViewById(R.id.fragment_recipe_storage_ll_empty);
        checkAllButton = v.findViewById(R.id.fragment_recipe_storage_img_check);
        checkAllButton.setOnClickListener(checkClickListener);
        initRecyclerView(v);
        updateStorageInfo();
    }

}
