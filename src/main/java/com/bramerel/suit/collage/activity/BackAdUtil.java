/*
 * Shows a bottom-anchored dialog that asks the user to confirm leaving the editor.
 * initBackNativeAD must run before showBackAD, because it inflates the dialog view that showBackAD
 * reuses. Confirm closes the dialog and calls the activity's onBackImpl; cancel only closes it.
 */
package com.bramerel.suit.collage.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.bramerel.suit.collage.R;

import config.DisplayUtils;

public class BackAdUtil {
    private Dialog dialog;
    private View diaView;

    public void initBackNativeAD(@NonNull Context context) {
        diaView = View.inflate(context, R.layout.collage_dialog_back, null);
        diaView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null) {
                    dialog.dismiss();
                }
                ((CollagePicActivity) context).onBackImpl();
            }
        });

        diaView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null ) {
                    dialog.dismiss();
                }
            }
        });

    }

    public void showBackAD(
            @NonNull Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The same view is reused for every show, so it is detached from the container of the last
        // dialog; Android throws if a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) diaView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        builder.setView(diaView);
        dialog = builder.create();
        dialog.show();

        // The width and gravity are set after show, making the dialog as wide as the screen and
        // placing it at the bottom.
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.collage_back_dialog_trans_bg);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DisplayUtils.getScreenWidth(context);
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
    }
}
