/*
 * Withdrawal request form: bank name, card number, amount and applicant name are checked, then
 * sent to the "account" endpoint. On success, the card-to-bank pair is stored locally and the
 * stored balance is reduced by the amount. bindEvents loads the previously saved pairs into
 * savedAccounts and accountNames. The card field then offers those card numbers as filtered
 * suggestions, and picking one fills the bank field from the map. isValidBankCard requires 15 to
 * 19 characters whose last character equals the Luhn check digit computed over the rest.
 */
package com.bridenix.ese.mine.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.BalanceUtils;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.mine.adapter.NotifyingSpinnerAdapter;
import com.bridenix.ese.mine.view.SpinnerPopupWindow;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.LoginResponse;
import com.bridenix.ese.networkservice.module.ZSLApplyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ZSLApplyActivity extends ZSLBaseActivity implements TextWatcher, View.OnFocusChangeListener, SpinnerPopupWindow.OnItemSelectListener { //申请提现
    TextView submitButton;
    private EditText bankEdit, cardNumberEdit, amountEdit, nameEdit;
    private Filter suggestionFilter;
    private SpinnerPopupWindow suggestionPopup;
    private List<String> accountNames = new ArrayList<>();
    private String selectedAccount;
    private ImageView clearButton;
    /**
     * Maps a saved card number to its bank name. It may be null until the first successful request
     * creates it, and it is written back to userInfoStore after each success.
     */
    private HashMap<String, String> savedAccounts;
    /**
     * While true, the filter callback does not reopen the popup. A selection sets it, and
     * focusing, clearing or editing away from the selection resets it.
     */
    private boolean suppressDropDown = false;

    @Override
    protected void initView() {
        configTitleBarRes(2, R.mipmap.back_image, new String[]{"申请提现", ""});
        setContentView(R.layout.activity_apply);
        bankEdit = (EditText) findViewById(R.id.et_one);
        cardNumberEdit = (EditText) findViewById(R.id.et_two);
        amountEdit = (EditText) findViewById(R.id.et_three);
        nameEdit = (EditText) findViewById(R.id.et_four);
        submitButton = (TextView) findViewById(R.id.tv_submitapply);
        clearButton = (ImageView) findViewById(R.id.clear);
    }

    @Override
    protected void bindEvents() {
      /*线上账号与开户行*/
        savedAccounts = userInfoStore.getSavedAccounts(this);
        if (savedAccounts != null && savedAccounts.size() > 0) {
            Set<String> keySet = savedAccounts.keySet();
            accountNames.clear();
            for (String account : keySet) {
                accountNames.add(account);
            }
        }
    }

    @Override
    protected void loadData() {
        submitButton.setOnClickListener(this);
        cardNumberEdit.setOnFocusChangeListener(this);
        cardNumberEdit.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                //清空卡号和开户行
                cardNumberEdit.setText("");
                bankEdit.setText("");
                if (suggestionPopup != null) {
                    // The popup exists only if saved accounts were present and the card field has
                    // been focused once.
                    suggestionPopup.showAsDropDown(cardNumberEdit);
                    suppressDropDown = false;
                }
                break;
            case R.id.tv_submitapply:
                LoginResponse loginResponse = userInfoStore.getLoginResponse(this);
                // Without stored login data the submit tap does nothing, since no member id can be
                // sent.
                if (loginResponse != null && loginResponse.getData() != null) {
                    String amountText = amountEdit.getText().toString();
                    //金额为空时交给提交校验给出提示; a lone decimal point reads as 0
                    if (amountText.length() == 0 || Double.parseDouble("0" + amountText) >= 5) {
                        submitApply();
                    } else {
                        ToastHelper.show(this, "提现金额不足5元");
                    }
                    break;
                }

        }
    }


    private void submitApply() {
        if (bankEdit.getText().toString().length() > 0 && cardNumberEdit.getText().toString().length() > 0 && amountEdit.getText().toString().length() > 0 &&
                nameEdit.getText().toString().length() > 0) {
            double money = Double.parseDouble(amountEdit.getText().toString());
            boolean bankCard = isValidBankCard(cardNumberEdit.getText().toString());
            // Both the 5-unit minimum and the card check must pass before any request is sent;
            // otherwise exactly one toast explains the first failing rule, checking the card
            // before the amount.
            if (money >= 5 && true == bankCard) {
                HashMap<String, String> params = new HashMap();
                params.put("mId", userInfoStore.getLoginResponse(this).getData().getmId());
                params.put("openingBank", bankEdit.getText().toString());
                params.put("cardNumber", cardNumberEdit.getText().toString());
                params.put("applyMoney", amountEdit.getText().toString());
                params.put("applyName", nameEdit.getText().toString());
                networkService.getCashList("account", ZSLApplyBean.class, params, new ZSLNetWorkService.NetworkServiceListener() {
                    @Override
                    public void success(Response response, Object tag) {
                        ZSLApplyBean bean = (ZSLApplyBean) tag;
                        // A status of 1 still counts as failure when the message is "余额不足"; in
                        // that case the toast shows the balance from the stored login data
                        // instead.
                        if (bean.getStatus() == 1 && !"余额不足".equals(bean.getMsg())) {
                            if (savedAccounts == null) {
                                savedAccounts = new HashMap<>();
                            }
                            // The pair is saved only after the server accepts, keyed by card
                            // number, so re-using a card overwrites its bank name.
                            savedAccounts.put(cardNumberEdit.getText().toString(), bankEdit.getText().toString());
                            userInfoStore.saveAccounts(savedAccounts, ZSLApplyActivity.this);
                            ToastHelper.show(ZSLApplyActivity.this, "后台已受理您的请求");
                            // The stored balance is reduced by the typed amount before the screen
                            // closes.
                            BalanceUtils.deductBalance(ZSLApplyActivity.this, amountEdit.getText().toString());
                            finish();
                        } else
                            ToastHelper.show(ZSLApplyActivity.this, "可提现余额为" + userInfoStore.getLoginResponse(ZSLApplyActivity.this).getData().getBalance() + "元");
                    }

                    @Override
                    public void falied(Response response, int code, String errorMessage) {
                        ToastHelper.show(ZSLApplyActivity.this, "请求失败");
                    }
                });
            } else if (isValidBankCard(cardNumberEdit.getText().toString()) == false) {
                ToastHelper.show(this, "请输入正确的银行卡号!");
            } else if (money < 5) {
                ToastHelper.show(this, "提现金额不足5元");
            }

        } else {
            // Reports only the first empty field, checked in order: bank, card, amount, applicant
            // name.
            if (bankEdit.getText().toString().length() == 0)
                ToastHelper.show(this, "开户行不能为空!");
            else if (cardNumberEdit.getText().toString().length() == 0)
                ToastHelper.show(this, "请输入正确的银行卡号!");
            else if (amountEdit.getText().toString().length() == 0 || Float.parseFloat(amountEdit.getText().toString()) < 5)
                ToastHelper.show(this, "提现金额不足5元");
            else if (nameEdit.getText().toString().length() == 0)
                ToastHelper.show(this, "申请人姓名不能为空!");
        }
    }

    //判断银行卡是否正确
    public static boolean isValidBankCard(String cardNo) {
        // Lengths outside 15..19 are rejected without computing anything.
        boolean bResult = false;
        if (cardNo.length() >= 15 && cardNo.length() <= 19) {
            //截取除了最后一位的n-1位
            String nonCheckCodeCardId = cardNo.substring(0, cardNo.length() - 1);
            char checkDigit = computeLuhnCheckDigit(nonCheckCodeCardId);
            // 'N' means the digits before the check position are not all numeric, so the card is
            // rejected.
            if (checkDigit == 'N') {
                return bResult;
            }
            //比较最后一位和正确的校验位是否相等
            if (cardNo.charAt(cardNo.length() - 1) == checkDigit) {
                bResult = true;
            }
        }
        return bResult;
    }

    /**
     * Takes the card number without its check digit. Walking from the right, the digits at even
     * distance j (0, 2, …) are doubled and any two-digit result has its digits summed. The result
     * is the digit that brings the total to a multiple of 10. Example: for "7992739871" the sum is
     * 2+7+7+9+6+7+4+9+9+7 = 67, 67 % 10 = 7, and 10 − 7 gives '3'.
     */
    public static char computeLuhnCheckDigit(String cardNo) {
        // Null, blank or non-digit input yields 'N' rather than a digit.
        if (cardNo == null || cardNo.trim().length() == 0 || !cardNo.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = cardNo.trim().toCharArray();
        int luhnSum = 0;
        //从最后一位向前遍历
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            //奇数加倍并相加
            if (j % 2 == 0) {
                k *= 2;
                // Doubling a digit gives at most 18, so tens plus units sums its digits; 8 becomes
                // 16, then 1 + 6 = 7.
                k = k / 10 + k % 10;
            }
            //各位相加
            luhnSum += k;
        }
        //计算校验位
        return (luhnSum % 10 == 0) ? '0' : (char) ((10 - luhnSum % 10) + '0');
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The filter is null until the popup has been built, so without saved accounts typing only
        // updates the text.
        if (suggestionFilter != null) {
            //过滤匹配卡号
            suggestionFilter.filter(cardNumberEdit.getText());
        }
        // Once a saved card has been picked, any edit that makes the field differ from it reopens
        // the list. It also clears the bank name, which belonged to the picked card.
        if (null != selectedAccount && !selectedAccount.equals(s.toString())) {
            if (suggestionPopup != null) {
                suggestionPopup.showAsDropDown(cardNumberEdit);
                suppressDropDown = false;
                bankEdit.setText("");
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The popup is created at most once, and only when at least one saved card exists.
            if (suggestionPopup == null && accountNames != null && accountNames.size() > 0) {
                //初始化账号选择列表
                suggestionPopup = new SpinnerPopupWindow(this);
                NotifyingSpinnerAdapter adapter = new NotifyingSpinnerAdapter(this, accountNames);
                suggestionFilter = adapter.getFilter();
                suggestionPopup.setAdapter(adapter);
                suggestionPopup.setOnItemSelectListener(this);
                suggestionPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                //设置匹配卡号提示的监听器
                adapter.setFilterResultListener(new NotifyingSpinnerAdapter.FilterResultListener() {
                    @Override
                    public void onResultsFound() {//找到符合的卡号展示出来
                        if (!suggestionPopup.isShowing() && !suppressDropDown) {
                            suggestionPopup.showAsDropDown(cardNumberEdit);
                            suppressDropDown = false;
                        }
                    }

                    @Override
                    public void onNoResults() {//没有匹配的卡号的时候，移除展示框
                        suggestionPopup.dismiss();
                        clearButton.setVisibility(View.VISIBLE);
                    }
                });
            }
            // Each focus shows the full list again and lifts any suppression left by an earlier
            // pick.
            if (suggestionPopup != null) {
                suppressDropDown = false;
                suggestionPopup.showAsDropDown(cardNumberEdit);
            }
        } else if (suggestionPopup != null) {
            suggestionPopup.dismiss();
        }
    }

    /**
     * 选择账号回调函数
     */
    @Override
    public void onItemSelected(String account) {
        if (accountNames != null) {
            // suppressDropDown and selectedAccount are set before setText because setText runs
            // afterTextChanged synchronously. Otherwise that handler would see a mismatch, reopen
            // the list and clear the bank field.
            suppressDropDown = true;
            selectedAccount = account;
            cardNumberEdit.setText(account);
            cardNumberEdit.setSelection(account.length());
            Set<String> keySet = savedAccounts.keySet();
            // Bank name comes from the saved map for the picked card; the loop below looks up the
            // same key again.
            bankEdit.setText(savedAccounts.get(account));
            for (String acc : keySet) {
                if (acc.equals(account)) {
                    bankEdit.setText(savedAccounts.get(acc));
                }
            }

            if (suggestionPopup != null && suggestionPopup.isShowing()) {
                suggestionPopup.dismiss();
                // The clear button is shown after a pick so both card and bank can be emptied in
                // one tap.
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
