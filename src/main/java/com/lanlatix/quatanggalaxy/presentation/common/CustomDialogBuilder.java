/*
 * Wraps one Dialog, built from the dialog_custom_builder layout, that holds a title, a message and
 * up to three buttons, with chainable setters that write straight into its views. The dialog
 * exists from the constructor on, so create and build return that same instance, and setters
 * called after create still change it. A button is made visible when it is set, and its click runs
 * the caller's listener, if any, and then dismisses the dialog. The resource-id overloads look up
 * the string and pass it to the String overloads; a failed lookup is printed and leaves the view
 * as it was.
 */
package com.lanlatix.quatanggalaxy.presentation.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlatix.quatanggalaxy.R;

public class CustomDialogBuilder {
    private Context context;

    private Dialog dialog;

    private TextView titleView;
    private TextView messageView;
    private TextView leftButton;
    private TextView middleButton;
    private TextView rightButton;

    public CustomDialogBuilder(Context context) {
        super();
        this.context = context;
        // The context is stored before this check, but the exception stops construction when it is
        // null.
        if (this.context == null) {
            throw new IllegalArgumentException("Context must be not null");
        }

        dialog = new Dialog(this.context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_custom_builder);
        // Not cancelable by default, so back does not close it until setCancelable changes that.
        dialog.setCancelable(false);

        titleView = dialog.findViewById(R.id.tvTitle);
        messageView = dialog.findViewById(R.id.tvMessage);
        leftButton = dialog.findViewById(R.id.tvLeft);
        middleButton = dialog.findViewById(R.id.tvMiddle);
        rightButton = dialog.findViewById(R.id.tvRight);
    }

    /**
     * Does not show the dialog; the caller must call show on the result.
     */
    public Dialog create() {
        return dialog;
    }

    public Dialog build() {
        return create();
    }

    public CustomDialogBuilder setMessage(int messageResId) {
        try {
            setMessage(context.getString(messageResId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    public CustomDialogBuilder setLeftButton(int textId, View.OnClickListener onClickListener) {
        try {
            setLeftButton(context.getString(textId), onClickListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    public CustomDialogBuilder setFormattedMessage(int resId, String msg) {
        try {
            // msg fills the resource's format argument, so a resource such as "Code %s" becomes
            // "Code " followed by msg.
            setMessage(context.getString(resId, msg));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return this;
    }

    public CustomDialogBuilder setMessage(String text) {
        messageView.setText(text);
        return this;
    }

    public CustomDialogBuilder setLeftButton(String text, final View.OnClickListener clickListener) {
        leftButton.setText(text);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the button then only dismisses. The listener
                // runs before dismiss, so it can still read the dialog's views.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public CustomDialogBuilder setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    public CustomDialogBuilder setTitle(int textId) {
        try {
            setTitle(context.getString(textId));
        } catch (Exception ex) {
            // The title stays hidden if its text cannot be loaded.
        }
        return this;
    }

    public CustomDialogBuilder setMiddleButton(int textId, View.OnClickListener onClickListener) {
        try {
            setMiddleButton(context.getString(textId), onClickListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return this;
    }

    public CustomDialogBuilder setTitle(String text) {
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);

        return this;
    }

    public CustomDialogBuilder setMiddleButton(String text, final View.OnClickListener clickListener) {
        middleButton.setText(text);
        middleButton.setVisibility(View.VISIBLE);
        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public CustomDialogBuilder setRightButton(int textId, View.OnClickListener onClickListener) {
        try {
            setRightButton(context.getString(textId), onClickListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * Setting a button again replaces both its text and its click handler.
     */
    public CustomDialogBuilder setRightButton(String text, final View.OnClickListener clickListener) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    // The screens name the buttons by role: positive is the right button, negative the left,
    // and a neutral, close or single button the middle one.
    public CustomDialogBuilder setPositiveButton(int textId, View.OnClickListener onClickListener) {
        return setRightButton(textId, onClickListener);
    }

    public CustomDialogBuilder setNegativeButton(int textId, View.OnClickListener onClickListener) {
        return setLeftButton(textId, onClickListener);
    }

    public CustomDialogBuilder setNeutralButton(int textId, View.OnClickListener onClickListener) {
        return setMiddleButton(textId, onClickListener);
    }

    public CustomDialogBuilder setCloseButton(int textId, View.OnClickListener onClickListener) {
        return setMiddleButton(textId, onClickListener);
    }

    public CustomDialogBuilder setCloseButton(String text, View.OnClickListener onClickListener) {
        return setMiddleButton(text, onClickListener);
    }

    public CustomDialogBuilder setSingleButton(int textId, View.OnClickListener onClickListener) {
        return setMiddleButton(textId, onClickListener);
    }

}
