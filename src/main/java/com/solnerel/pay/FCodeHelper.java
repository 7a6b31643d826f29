/*
 * Submit handler for Page_FCode: it stores the code field on the page as codeInput, refuses with a
 * toast any entry that is blank after trimming, and otherwise starts an ActivateFCodeTask built
 * around this helper.
 */
package com.solnerel.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solnerel.kuaiji.api.R;

class FCodeHelper implements View.OnClickListener {
    final Page_FCode page;

    FCodeHelper(Page_FCode page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.codeInput = (EditText) page.findViewById(R.id.fcode);
        if (page.codeInput.getText().toString().trim().length() < 1) {
            Toast.makeText(page, "请输入激活码！", Toast.LENGTH_SHORT).show();
            return;
        }
        new ActivateFCodeTask(this).execute();
    }
}
