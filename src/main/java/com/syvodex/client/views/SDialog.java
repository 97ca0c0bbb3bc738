/*
 * Wraps a separate inner Dialog, which the constructor builds from R.layout.dialog and shows at
 * once; the outer dialog itself gets no content here. The constructor looks up a message view and
 * two SButtons in it, and by default the cancel button dismisses the inner dialog. The setters
 * change texts and listeners on the already visible dialog, and dismiss is forwarded to the inner
 * one.
 */
package com.syvodex.client.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syvodex.client.R;

import butterknife.ButterKnife;

public class SDialog extends Dialog {

    Dialog dialog;

    private TextView messageView;
    private SButton okButton, cancelButton;

    public SDialog(Activity activity) {
        super(activity);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.show();

        View mainView = dialog.findViewById(R.id.main_dialog_layout);

        messageView = ButterKnife.findById(mainView, R.id.message);
        okButton = ButterKnife.findById(mainView, R.id.btn_positive);
        cancelButton = ButterKnife.findById(mainView, R.id.btn_negative);

        // This is the default cancel action. setOnCancelClickListener replaces it, so a
        // replacement listener has to dismiss the dialog itself.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void setText(int id){
        messageView.setText(id);
    }

    public void setOkBtnText(int id){
        okButton.setText(id);
    }

    public void setCancelBtnText(int id){
        cancelButton.setText(id);
    }

    public void setOnOkClickListener(View.OnClickListener onClickListener){
        // A null listener is ignored, so this method cannot clear the current listener.
        if(onClickListener != null){
            okButton.setOnClickListener(onClickListener);
        }
    }

    public void setOnCancelClickListener(View.OnClickListener onClickListener){
        if(onClickListener != null){
            cancelButton.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void dismiss(){
        dialog.dismiss();
    }
}
