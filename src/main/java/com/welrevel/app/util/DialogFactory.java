/*
 * Wraps a content view in dialog_layout, placing it in the top, centre or bottom frame and
 * choosing a matching window style. createDialog also dismisses on any click that reaches the
 * full-screen root and allows outside-touch cancel, while createDialogCancelable leaves out the
 * click listener and lets the caller choose outside-touch cancel.
 */
package com.welrevel.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrevel.app.R;

public class DialogFactory {
    private static int cachedStyle = 0;

    /**
     * Style 2 selects the centre frame and the dialogstyle_centre theme.
     */
    public static Dialog createCenterDialog(Context context,View contentView2Show) {
        return createDialog(context, 2, contentView2Show);
    }

    /**
     * 创建对话框
     * @param style 0:底部,1:顶部,2:中间
     */
    public static Dialog createDialog(Context context,int style,View contentView2Show) {
        LayoutInflater li = LayoutInflater.from(context);
        // Inflating with a null root drops the root's own layout params; the MATCH_PARENT params
        // set below take their place.
        View v = li.inflate(R.layout.dialog_layout, null);
        // Transparent root, so only the content view shows over the dimmed window.
        v.setBackgroundColor(0);
        FrameLayout topLayout = (FrameLayout) v.findViewById(R.id.top);
        FrameLayout bottomLayout = (FrameLayout) v.findViewById(R.id.bottom);
        FrameLayout centreLayout = (FrameLayout) v.findViewById(R.id.centre);

        int dialogStyle = R.style.dialogstyle;
        // Any style other than 1 or 2, including 0 and negatives, falls back to the bottom frame
        // with the default dialogstyle.
        if (style == 1) {
            // addView throws IllegalStateException if the content view already has a parent, so a
            // view reused for a second dialog must be detached first.
            topLayout.addView(contentView2Show);
            dialogStyle = R.style.dialogstyle_top;
        } else if(style == 2){
            centreLayout.addView(contentView2Show);
            dialogStyle = R.style.dialogstyle_centre;
        }else {
            bottomLayout.addView(contentView2Show);
        }

        Dialog dialog = new Dialog(context, dialogStyle);

        // The root fills the screen, so taps on the empty area, and on content that does not
        // handle clicks itself, reach this listener and dismiss.
        v.setOnClickListener(new DismissOnClickListener(dialog));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(v, params);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
    public static Dialog createDialogCancelable(Context context,int style,View contentView2Show,boolean bCancelable) {
        LayoutInflater li = LayoutInflater.from(context);
        View v = li.inflate(R.layout.dialog_layout, null);
        v.setBackgroundColor(0);
        FrameLayout topLayout = (FrameLayout) v.findViewById(R.id.top);
        FrameLayout bottomLayout = (FrameLayout) v.findViewById(R.id.bottom);
        FrameLayout centreLayout = (FrameLayout) v.findViewById(R.id.centre);

        int dialogStyle = R.style.dialogstyle;
        if (style == 1) {
            topLayout.addView(contentView2Show);
            dialogStyle = R.style.dialogstyle_top;
        } else if(style == 2){
            centreLayout.addView(contentView2Show);
            dialogStyle = R.style.dialogstyle_centre;
        }else {
            bottomLayout.addView(contentView2Show);
        }

        Dialog dialog = new Dialog(context, dialogStyle);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(v, params);
        // With bCancelable false and no click listener on the root, the dialog closes only by the
        // back key or by the content's own controls.
        dialog.setCanceledOnTouchOutside(bCancelable);

        return dialog;
    }
}
