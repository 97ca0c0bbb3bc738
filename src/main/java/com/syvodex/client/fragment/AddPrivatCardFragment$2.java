package com.syvodex.client.fragment;

import android.view.MotionEvent;
import android.view.View;

class AddPrivatCardFragment$2 implements View.OnTouchListener {
   final AddPrivatCardFragment fragment;

   AddPrivatCardFragment$2(AddPrivatCardFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      boolean handled;
      // 0 is ACTION_DOWN and 1 is ACTION_UP. The text shrinks while pressed and is restored on
      // release.
      if(event.getAction() == 0) {
         this.fragment.smsRepeatText.setTextSize(12.0F);
         this.fragment.requestAddCard();
         // Returning true on down consumes the gesture, so the click listener may not fire for
         // that touch.
         handled = true;
      } else if(event.getAction() == 1) {
         this.fragment.smsRepeatText.setTextSize(16.0F);
         handled = false;
      } else {
         handled = false;
      }

      return handled;
   }
}
