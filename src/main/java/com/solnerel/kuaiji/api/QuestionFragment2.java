/*
 * Renders one question from the application-wide question list, with its answer state, inside a
 * fragment. onCreate reads the page index and answer-view flag from the arguments and fetches the
 * list. onCreateView then inflates the layout, applies font size and theme, and renders the stem,
 * options, chosen and correct answers, explanation and frame colour; in answer view it also starts
 * loading replies. Clicks go to small listener classes that hold this fragment, read its
 * package-visible questions and pageIndex when clicked, and call back into showReplyPopup,
 * showErrorPopup and showToast.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.bbs.NoScrollReplyListLoader;
import com.solnerel.data.NoScrollListView;
import com.solnerel.data.Record;
import com.solnerel.data.ReplyItem;
import com.solnerel.data.TopicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are package-private because the listener classes in this package read questions and
 * pageIndex directly and call the public popup and toast methods.
 */
@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class QuestionFragment2 extends Fragment {

    // UI 状态
    private View rootView;
    // Holds the option text colour, set by applyTheme from the night or day colour. onCreateView
    // calls applyTheme before the loop that resets every option to this colour, so that order must
    // be kept.
    int textColor;

    // 数据
    TopicInfo dataHelper = new TopicInfo();
    // Shared question bank from the application. It is indexed by pageIndex, which must be a valid
    // index.
    List<Record> questions = null;

    // 当前展示的题目索引
    int pageIndex;
    // When true, onCreateView also marks right and wrong choices, shows the explanation block and
    // starts the reply request.
    boolean showAnswer = false; // 是否展示解析（查看状态）

    // 选项未选中与选中时的图标
    int[] normalRadioDrawables = new int[] {
            R.drawable.btn_radio_nomal_a,
            R.drawable.btn_radio_nomal_b,
            R.drawable.btn_radio_nomal_c,
            R.drawable.btn_radio_nomal_d
    };

    // Index i matches option i (0 = A … 3 = D), the same order as normalRadioDrawables and the
    // buttons array, so a one-based answer digit d maps to index d - 1.
    int[] selectedRadioDrawables = new int[] {
            R.drawable.btn_radio_select_a,
            R.drawable.btn_radio_select_b,
            R.drawable.btn_radio_select_c,
            R.drawable.btn_radio_select_d
    };

    private String imageBaseUrl = AppGlobals.serverUrl.replace("http://",
            "http://img2.");

    // Stores the zero-based question index and the answer-view flag in the fragment arguments. The
    // framework keeps these when it re-creates the fragment, which is why onCreate reads them from
    // there.
    static QuestionFragment2 newInstance(int position, boolean ifAnswer) {
        QuestionFragment2 f = new QuestionFragment2();
        Bundle args = new Bundle();
        args.putInt("pageid", position);
        args.putBoolean("ifAnswer", ifAnswer);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the page falls back to index 1 (the second question) with the
        // explanation hidden. pageIndex must be a valid index into questions, because onCreateView
        // reads it without a bounds check.
        pageIndex = getArguments() != null ? getArguments().getInt("pageid") : 1;
        showAnswer = getArguments() != null ? getArguments().getBoolean("ifAnswer") : false;
        // 获取题库数据
        questions = ((MainApplication) getActivity().getApplication()).getRecords();

    }

    // The layout is inflated into rootView first because setFontSize and applyTheme both look up
    // their views through rootView.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 加载布局
        rootView = inflater.inflate(R.layout.item_topic3, container, false);

        // Without a question list the bare layout is returned, with no content, theme or click
        // listeners applied.
        if(questions == null){
            return rootView;
        }
        // 静态资源控件
        final ImageTagHandler imageTagHandler = new ImageTagHandler(getActivity());

        // 设置字体大小，初始化主题
        setFontSize(AppGlobals.fontSize, 0); // 不保存到设置
        // nightMode selects the night colours here and in the frame choice below.
        if (AppGlobals.nightMode)
            applyTheme(true);
        else
            applyTheme(false);

        // 主体控件引用
        final TextView questionText = (TextView) rootView
                .findViewById(R.id.question);
        TextView explainText = (TextView) rootView.findViewById(R.id.explan);
        LinearLayout explainLayout = (LinearLayout) rootView
                .findViewById(R.id.exp);
        TextView typeLabelText = (TextView) rootView.findViewById(R.id.duoxiang);
        Button submitBtn = (Button) rootView.findViewById(R.id.Confirm);

        // 将滚动区域回到顶部
        ((ScrollView) rootView.findViewById(R.id.SCROLL)).scrollTo(0, 0);

        // 四个选项按钮
        RadioButton[] buttons = new RadioButton[] {
                (RadioButton) rootView.findViewById(R.id.radioButtonA),
                (RadioButton) rootView.findViewById(R.id.radioButtonB),
                (RadioButton) rootView.findViewById(R.id.radioButtonC),
                (RadioButton) rootView.findViewById(R.id.radioButtonD) };

        // 禁止长按
        buttons[0].setLongClickable(false);
        buttons[1].setLongClickable(false);
        buttons[2].setLongClickable(false);
        buttons[3].setLongClickable(false);

        // 再次确保顶部
        ((ScrollView) rootView.findViewById(R.id.SCROLL)).scrollTo(0, 0);

        // 题目数据读取
        final int type = questions.get(pageIndex).getMode();
        // Answers are stored as numbers. In single-answer modes 1–4 stand for A–D, multi-select
        // modes pack one option per decimal digit, and -1 means not answered; the checks below
        // rely on this.
        int answerVal = questions.get(pageIndex).getAnswer();
        int userAnswerVal = questions.get(pageIndex).getMyAnswer();

        // 一个占位图资源（用于 Html.fromHtml 中的内容加载占位）
        Drawable placeHolder = getResources().getDrawable(R.drawable.bg_pic_s);

        // 渲染题面内容（处理表格、替换图片域名等）
        String rawQuestion = "第" + (pageIndex + 1) + "题："
                + questions.get(pageIndex).getQuestion();
        // Image links under that prefix are rewritten to imageBaseUrl. The same rewrite is applied
        // to the options and the explanation below.
        rawQuestion = rawQuestion.replace("http://content.example/", imageBaseUrl);
        WebView webQuestion = (WebView) rootView.findViewById(R.id.webquestion);

        // 如果题面含有表格则使用 WebView 渲染，否则用 TextView + HtmlImageLoader
        if (rawQuestion.contains("<tr")) {
            // Html.fromHtml does not render tables, so a stem containing a "<tr" row goes to the
            // WebView and the TextView is hidden. The else branch switches the two views the other
            // way.
            webQuestion.setVisibility(View.VISIBLE);
            questionText.setVisibility(View.GONE);
            webQuestion.getSettings().setDefaultTextEncodingName("utf-8");
            // TEXT_AUTOSIZING only exists from API level 19, so older devices use NORMAL layout.
            if (Build.VERSION.SDK_INT >= 19) {
                webQuestion.getSettings().setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } else {
                webQuestion.getSettings().setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.NORMAL);
            }
            // The base URL is null, so image links in the page need to be absolute, which the
            // rewrite above provides.
            webQuestion.loadDataWithBaseURL(null, wrapHtmlPage(rawQuestion),
                    "text/html", "utf-8", null);
        } else {
            webQuestion.setVisibility(View.GONE);
            questionText.setVisibility(View.VISIBLE);
            // Puts each image on a new line, drops paragraph tags and collapses doubled line
            // breaks, e.g. "第1题：<p>A</p><img src=x>" becomes "第1题：A<br><img src=x>".
            String htmlText = rawQuestion.replace("<img", "<br><img")
                    .replace("<p>", "")
                    .replace("</p>", "")
                    .replace("<br /><br />", "<br>")
                    .replace("<br /><br>", "<br>")
                    .replace("<br><br />", "<br>");
            // LinkMovementMethod makes links in the rendered text respond to taps.
            questionText.setMovementMethod(LinkMovementMethod.getInstance());
            questionText.setText(Html.fromHtml(htmlText,
                    new HtmlImageLoader(questionText, placeHolder, 1),
                    imageTagHandler));
        }

        // 选项文本处理：替换图片域名、将 p 标签转换为换行
        String optA = questions.get(pageIndex).getOptionA();
        // Only option B goes through decode; A, C and D are used as stored.
        String optB = dataHelper.decode(questions.get(pageIndex).getOptionB());
        String optC = questions.get(pageIndex).getOptionC();
        String optD = questions.get(pageIndex).getOptionD();
        // The pattern matches any opening or closing p tag, with or without attributes, so "<p
        // class=x>A</p>" becomes "<br>A<br>".
        optA = optA.replaceAll("</?p[^>]*>", "<br>");
        optB = optB.replaceAll("</?p[^>]*>", "<br>");
        optC = optC.replaceAll("</?p[^>]*>", "<br>");
        optD = optD.replaceAll("</?p[^>]*>", "<br>");

        optA = optA.replace("http://content.example/", imageBaseUrl);
        optB = optB.replace("http://content.example/", imageBaseUrl);
        optC = optC.replace("http://content.example/", imageBaseUrl);
        optD = optD.replace("http://content.example/", imageBaseUrl);

        typeLabelText.setText(questions.get(pageIndex).getModeName());

        // 对不同题型显示不同 UI 控件（单选、判断、多选等）
        LinearLayout selectA = (LinearLayout) rootView.findViewById(R.id.selectA);
        LinearLayout selectB = (LinearLayout) rootView.findViewById(R.id.selectB);
        LinearLayout selectC = (LinearLayout) rootView.findViewById(R.id.selectC);
        LinearLayout selectD = (LinearLayout) rootView.findViewById(R.id.selectD);

        // Modes 1 and 2 hide the submit button, and modes 3 and 4 show it labelled 提交. Any other
        // mode hides all four option rows and turns the button into a reference-answer button. The
        // same type value is handed to the option listeners at the end.
        if (type == 1) { // 单选
            buttons[0].setText(Html.fromHtml(optA,
                    new HtmlImageLoader(buttons[0], placeHolder, 3), null));
            buttons[1].setText(Html.fromHtml(optB,
                    new HtmlImageLoader(buttons[1], placeHolder, 3), null));
            buttons[2].setText(Html.fromHtml(optC,
                    new HtmlImageLoader(buttons[2], placeHolder, 3), null));
            buttons[3].setText(Html.fromHtml(optD,
                    new HtmlImageLoader(buttons[3], placeHolder, 3), null));
            selectA.setVisibility(View.VISIBLE);
            selectB.setVisibility(View.VISIBLE);
            selectC.setVisibility(View.VISIBLE);
            selectD.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.GONE);
        } else if (type == 2) { // 判断
            // True/false mode shows only rows A and B with fixed labels; the record's option texts
            // are not used.
            buttons[0].setText("正确");
            buttons[1].setText("错误");
            selectA.setVisibility(View.VISIBLE);
            selectB.setVisibility(View.VISIBLE);
            selectC.setVisibility(View.GONE);
            selectD.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
        } else if (type == 3) { // 多选
            buttons[0].setText(Html.fromHtml(optA,
                    new HtmlImageLoader(buttons[0], placeHolder, 3), null));
            buttons[1].setText(Html.fromHtml(optB,
                    new HtmlImageLoader(buttons[1], placeHolder, 3), null));
            buttons[2].setText(Html.fromHtml(optC,
                    new HtmlImageLoader(buttons[2], placeHolder, 3), null));
            buttons[3].setText(Html.fromHtml(optD,
                    new HtmlImageLoader(buttons[3], placeHolder, 3), null));
            selectA.setVisibility(View.VISIBLE);
            selectB.setVisibility(View.VISIBLE);
            selectC.setVisibility(View.VISIBLE);
            selectD.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setText("提交");
        } else if (type == 4) { // 多选
            buttons[0].setText(Html.fromHtml(optA,
                    new HtmlImageLoader(buttons[0], placeHolder, 3), null));
            buttons[1].setText(Html.fromHtml(optB,
                    new HtmlImageLoader(buttons[1], placeHolder, 3), null));
            buttons[2].setText(Html.fromHtml(optC,
                    new HtmlImageLoader(buttons[2], placeHolder, 3), null));
            buttons[3].setText(Html.fromHtml(optD,
                    new HtmlImageLoader(buttons[3], placeHolder, 3), null));
            selectA.setVisibility(View.VISIBLE);
            selectB.setVisibility(View.VISIBLE);
            selectC.setVisibility(View.VISIBLE);
            selectD.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setText("提交");
        } else { // 其他题型：隐藏选项，显示查看参考答案按钮
            selectA.setVisibility(View.GONE);
            selectB.setVisibility(View.GONE);
            selectC.setVisibility(View.GONE);
            selectD.setVisibility(View.GONE);
            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setText("查看参考答案");
        }

        // 重置按钮外观（按当前模式颜色）
        for (int i = 0; i < 4; i++) {
            // Every option is first reset to its unselected icon and the theme colour. The
            // answer-state code below then overrides only the options it marks.
            buttons[i].setButtonDrawable(normalRadioDrawables[i]);
            buttons[i].setTextColor(textColor);
        }

        // 设置已答状态的按钮显示
        if (type != 3 && type != 4) {
            // In single-answer modes the chosen option is the one whose index plus one equals
            // myAnswer, e.g. myAnswer 3 marks buttons[2] (C).
            for (int i = 0; i < 4; i++) {
                if (showAnswer) {
                    // 查看答案：高亮用户答案，并标明正确/错误
                    if (questions.get(pageIndex).getMyAnswer() == i + 1) {
                        // In answer view only the user's chosen option is coloured: green when it
                        // equals the key, red otherwise. The correct option is not marked
                        // separately in this branch.
                        if (questions.get(pageIndex).getMyAnswer() == questions
                                .get(pageIndex).getAnswer()) {
                            buttons[i].setButtonDrawable(R.drawable.btn_radio_y);
                            buttons[i].setTextColor(getResources().getColor(
                                    R.color.font_color_green));
                        } else {
                            buttons[i].setButtonDrawable(R.drawable.btn_radio_n);
                            buttons[i].setTextColor(getResources().getColor(
                                    R.color.font_color_red));
                        }
                    }
                } else {
                    // Before answers are revealed, the chosen option just gets its selected icon
                    // and blue text.
                    if (questions.get(pageIndex).getMyAnswer() == i + 1) {
                        buttons[i].setButtonDrawable(selectedRadioDrawables[i]);
                        buttons[i].setTextColor(getResources().getColor(
                                R.color.font_color_blue));
                    }
                }
            }
        } else { // 多选类已答处理
            // Nothing is marked for an unanswered multi-select question, including the correct
            // options in answer view.
            if (userAnswerVal != -1) {
                // Splits the packed value into thousands, hundreds, tens and units digits, e.g.
                // 1304 gives {1, 3, 0, 4} and marks A, C and D. A 0 digit is skipped, and each
                // digit must stay within 0–4 because digit - 1 indexes buttons.
                int[] pos = new int[] {
                        userAnswerVal / 1000,
                        userAnswerVal % 1000 / 100,
                        userAnswerVal % 100 / 10,
                        userAnswerVal % 10
                };
                for (int i = 0; i < 4; i++) {
                    if (pos[i] > 0) {
                        buttons[pos[i] - 1]
                                .setButtonDrawable(selectedRadioDrawables[pos[i] - 1]);
                        buttons[pos[i] - 1].setTextColor(getResources().getColor(
                                R.color.font_color_blue));
                        // Chosen multi-select options are set long-clickable again, unlike the
                        // false set on all four options above.
                        buttons[pos[i] - 1].setLongClickable(true);
                    }
                }
                // The key is decoded the same way and its options get the tick icon. This replaces
                // the selected icon on options that were both chosen and correct; chosen options
                // outside the key keep their blue selected look.
                if (showAnswer) {
                    pos[0] = answerVal / 1000;
                    pos[1] = answerVal % 1000 / 100;
                    pos[2] = answerVal % 100 / 10;
                    pos[3] = answerVal % 10;
                    for (int i = 0; i < 4; i++) {
                        if (pos[i] > 0) {
                            buttons[pos[i] - 1]
                                    .setButtonDrawable(R.drawable.btn_radio_y);
                        }
                    }
                }
            }
        }

        // 解析文字渲染
        String ans = String.valueOf(answerVal).replace("1", "A").replace("2", "B").replace("3", "C")
                .replace("4", "D").replace("0", "见以下分析");
        // The answer line uses ans, where each digit of answerVal was replaced by its letter (24
        // gives "BD", 0 gives 见以下分析). It is followed by the explanation, or 记忆题。 when that is null
        // or empty.
        String expl = questions.get(pageIndex).getExplanation();
        String explText = "<font color=#009946>答案：</font><strong><font color=#ff8400>"
                + ans
                + "</font></strong><br>"
                + "<font color=#009946>解析：</font>"
                + ((expl == null || expl.equals("")) ? "记忆题。" : expl);
        // 图片单独成段
        explText = explText.replace("<img", "<p><img").replace("/>", "/></p>");
        // Each "<img" opens a paragraph and every "/>" closes one, so any self-closing tag ends a
        // paragraph, not only images. Links are then rewritten, and images load through
        // HtmlImageLoader with the placeholder.
        explainText.setMovementMethod(LinkMovementMethod.getInstance());
        explainText.setText(Html.fromHtml(
                explText.replace("http://content.example/", imageBaseUrl),
                new HtmlImageLoader(explainText, placeHolder, 2), imageTagHandler));

        // 考友分析列表（回复）初始化并加载数据
        NoScrollListView itemlist = (NoScrollListView) rootView
                .findViewById(R.id.itemlist);
        // The adapter starts with an empty list. In answer view NoScrollReplyListLoader fills it
        // from the reply request; otherwise it stays empty.
        ArrayList<ReplyItem> mListData = new ArrayList<ReplyItem>();
        ReplyListAdapter myAdapter = new ReplyListAdapter(getActivity(),
                mListData);
        itemlist.setAdapter(myAdapter);
        if (showAnswer) {
            explainLayout.setVisibility(View.VISIBLE);
            // 执行异步任务拉取回复列表
            NoScrollReplyListLoader loader = new NoScrollReplyListLoader(myAdapter);
            // Requests pageid 0 with itemnum 4 for the current exam, user and question id, all
            // read from AppGlobals and the current record at this moment.
            loader.execute(AppGlobals.serverUrl
                    + "api/GetReplyDataNew?pageid=0&itemnum=4&appid="
                    + AppGlobals.examId + "&userid=" + AppGlobals.userId + "&quesid="
                    + questions.get(pageIndex).getId());
        } else {
            explainLayout.setVisibility(View.GONE);
        }

        // 根据用户作答状态设置题面外框样式
        LinearLayout quesLayout = (LinearLayout) rootView.findViewById(R.id.ques);
        // The frame compares the whole stored values: -1 is unanswered, and otherwise the packed
        // myAnswer must equal the packed key exactly to count as correct. This frame replaces the
        // one applyTheme set earlier.
        if (questions.get(pageIndex).getMyAnswer() == -1) { // 未作答
            if (AppGlobals.nightMode)
                quesLayout.setBackgroundResource(R.drawable.bg_table_night);
            else
                quesLayout.setBackgroundResource(R.drawable.bg_table_w_y);
        } else if (questions.get(pageIndex).getAnswer() != questions.get(pageIndex)
                .getMyAnswer()) { // 错误
            if (AppGlobals.nightMode)
                quesLayout.setBackgroundResource(R.drawable.bg_table_r_night);
            else
                quesLayout.setBackgroundResource(R.drawable.bg_table_r);
        } else if (questions.get(pageIndex).getAnswer() == questions.get(pageIndex)
                .getMyAnswer()) { // 正确
            if (AppGlobals.nightMode)
                quesLayout.setBackgroundResource(R.drawable.bg_table_g_night);
            else
                quesLayout.setBackgroundResource(R.drawable.bg_table_g);
        }

        // 底部按钮（纠错、提交回复、更多考友分析、提交按钮）
        Button jiucuoBtn = (Button) rootView.findViewById(R.id.btnjiucuo);
        // Each listener gets this fragment and reads questions and pageIndex when clicked, not
        // when attached.
        jiucuoBtn.setOnClickListener(new JiucuoClickListener(this));

        Button replyBtn = (Button) rootView.findViewById(R.id.submitBtn);
        replyBtn.setOnClickListener(new LoginOrReplyClickListener(this));

        Button moreBtn = (Button) rootView.findViewById(R.id.morebbs);
        moreBtn.setOnClickListener(new MoreBbsClickListener(this));

        // 提交/查看答案按钮
        submitBtn.setOnClickListener(new MultiSelectSubmitListener(this, buttons));

        // 选项选择事件绑定
        buttons[0].setOnClickListener(new OptionOneClickListener(this, type, buttons));
        buttons[1].setOnClickListener(new OptionTwoClickListener(this, type, buttons));
        buttons[2].setOnClickListener(new OptionThreeClickListener(this, type, buttons));
        buttons[3].setOnClickListener(new ChoiceClickListener(this, type, buttons));

        return rootView;
    }

    // 应用主题/颜色（夜间或日间）
    private void applyTheme(boolean night) {
        // Sets textColor and the colours of the stem, options and reply area. Option rows
        // alternate backgrounds, with A and C sharing one and B and D the other. The ques
        // background set here is replaced afterwards by onCreateView's answer-state frame.
        if (night) {
            textColor = getResources().getColor(R.color.font_color_night);
            ((TextView) rootView.findViewById(R.id.question)).setTextColor(textColor);
            ((TextView) rootView.findViewById(R.id.radioButtonA)).setTextColor(textColor);
            ((TextView) rootView.findViewById(R.id.radioButtonB)).setTextColor(textColor);
            ((TextView) rootView.findViewById(R.id.radioButtonC)).setTextColor(textColor);
            ((TextView) rootView.findViewById(R.id.radioButtonD)).setTextColor(textColor);
            ((TextView) rootView.findViewById(R.id.explan)).setTextColor(textColor);
            ((TextView) rootView.findViewById(R.id.duoxiang)).setBackgroundResource(R.drawable.btn_titlebar_night);
            ((LinearLayout) rootView.findViewById(R.id.ques)).setBackgroundColor(getResources().getColor(R.color.bg_night2));
            ((LinearLayout) rootView.findViewById(R.id.selectA)).setBackgroundColor(getResources().getColor(R.color.bg_page_night));
            ((LinearLayout) rootView.findViewById(R.id.selectB)).setBackgroundColor(getResources().getColor(R.color.bg_night2));
            ((LinearLayout) rootView.findViewById(R.id.selectC)).setBackgroundColor(getResources().getColor(R.color.bg_page_night));
            ((LinearLayout) rootView.findViewById(R.id.selectD)).setBackgroundColor(getResources().getColor(R.color.bg_night2));
            ((RelativeLayout) rootView.findViewById(R.id.exp2)).setBackgroundColor(getResources().getColor(R.color.bg_night));
            rootView.findViewById(R.id.line).setBackgroundColor(getResources().getColor(R.color.line_night));
            ((LinearLayout) rootView.findViewById(R.id.fenxibanner)).setBackgroundColor(getResources().getColor(R.color.bg_night));
            ((NoScrollListView) rootView.findViewById(R.id.itemlist)).setBackgroundColor(getResources().getColor(R.color.bg_night));
        } else {
            textColor = getResources().getColor(R.color.font_color_sunny);
            ((TextView) rootView.findViewById(R.id.question)).setTextColor(textColor);
            ((TextView) rootView.findViewById(R.id.radioButtonA)).setTextColor(textColor);
            ((TextView) rootView.findViewById(R.id.radioButtonB)).setTextColor(textColor);
            ((TextView) rootView.findViewById(R.id.radioButtonC)).setTextColor(textColor);
            ((TextView) rootView.findViewById(R.id.radioButtonD)).setTextColor(textColor);
            ((TextView) rootView.findViewById(R.id.explan)).setTextColor(textColor);
            ((TextView) rootView.findViewById(R.id.duoxiang)).setBackgroundResource(R.drawable.btn_titlebar);
            ((LinearLayout) rootView.findViewById(R.id.ques)).setBackgroundResource(R.drawable.bg_table_w_y);
            ((LinearLayout) rootView.findViewById(R.id.selectA)).setBackgroundColor(getResources().getColor(R.color.bg_sunny2));
            ((LinearLayout) rootView.findViewById(R.id.selectB)).setBackgroundColor(getResources().getColor(R.color.color_wihte));
            ((LinearLayout) rootView.findViewById(R.id.selectC)).setBackgroundColor(getResources().getColor(R.color.bg_sunny2));
            ((LinearLayout) rootView.findViewById(R.id.selectD)).setBackgroundColor(getResources().getColor(R.color.color_wihte));
            ((RelativeLayout) rootView.findViewById(R.id.exp2)).setBackgroundResource(R.drawable.bg_corner_all_white);
            rootView.findViewById(R.id.line).setBackgroundColor(getResources().getColor(R.color.line_sun));
            ((LinearLayout) rootView.findViewById(R.id.fenxibanner)).setBackgroundResource(R.drawable.bg_corner_all_white);
            ((NoScrollListView) rootView.findViewById(R.id.itemlist)).setBackgroundColor(getResources().getColor(R.color.color_wihte));
        }
    }

    // 设置字体大小，act 为 1 时保存到设置
    @SuppressLint("InflateParams")
    private void setFontSize(float fSize, int act) {
        ((TextView) rootView.findViewById(R.id.question)).setTextSize(fSize);
        ((TextView) rootView.findViewById(R.id.radioButtonA)).setTextSize(fSize);
        ((TextView) rootView.findViewById(R.id.radioButtonB)).setTextSize(fSize);
        ((TextView) rootView.findViewById(R.id.radioButtonC)).setTextSize(fSize);
        ((TextView) rootView.findViewById(R.id.radioButtonD)).setTextSize(fSize);
        ((TextView) rootView.findViewById(R.id.explan)).setTextSize(fSize);

        // With act 0, as onCreateView passes, the views are only resized. With act 1 the size also
        // goes into AppGlobals.fontSize and into the "myflag" preferences under "fontsize"; commit
        // writes it synchronously.
        if (act == 1) {
            AppGlobals.fontSize = fSize;
            // 保存用户字体偏好
            SharedPreferences setting = getActivity().getSharedPreferences("myflag", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = setting.edit();
            editor.putFloat("fontsize", fSize);
            editor.commit();
        }
    }

    // 将题面 HTML 包装成一个简单页面以供 WebView 加载
    private String wrapHtmlPage(String source) {
        // The viewport fixes the page to the device width with user zoom off. The style scales any
        // wider image down to the page width while keeping its aspect ratio.
        String header = "<html><head><meta name=\"viewport\" "
                + "content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + " <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String footer = "</body></html>";
        return header + source + footer;
    }

    // 弹出写笔记弹窗
    @SuppressLint("InflateParams")
    public void showReplyPopup(final Context context, View parent) {
        // The popup is focusable (last constructor argument), so its text field can take keyboard
        // input. Setting a background drawable lets a PopupWindow close on outside touch on older
        // Android versions.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_reply, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation_menu);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        EditText contentTxt = (EditText) popupView.findViewById(R.id.contentTxt);
        contentTxt.setHint("请输入笔记内容");
        Button ok = (Button) popupView.findViewById(R.id.btnOk);
        ok.setOnClickListener(new PostReplyClickListener(this, contentTxt, popupWindow));

        // 复选框（点击切换选中状态）
        ImageButton checkImgBtn = (ImageButton) popupView.findViewById(R.id.check);
        // The tag starts as "checked" because CheckToggleListener compares it on every click and
        // needs a tag on the first one.
        checkImgBtn.setTag("checked");
        checkImgBtn.setOnClickListener(new CheckToggleListener(this));
    }

    // 弹出纠错弹窗，填写纠错说明和联系方式
    @SuppressLint("InflateParams")
    public void showErrorPopup(final Context context, View parent) {
        // Built the same way as showReplyPopup. The ok listener receives both text fields and the
        // popup so it can read the input and dismiss the popup after submitting.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_jiucuo, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation_menu);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        EditText contentTxt = (EditText) popupView.findViewById(R.id.contentTxt);
        EditText contactTxt = (EditText) popupView.findViewById(R.id.contact);
        contentTxt.setHint("请说明错误的地方，谢谢！");
        Button ok = (Button) popupView.findViewById(R.id.btnOk);
        ok.setOnClickListener(new JiucuoSubmitListener(this, contentTxt, contactTxt, popupWindow));

        // 设置标题显示当前题号
        TextView title = (TextView) popupView.findViewById(R.id.title);
        // Shows the one-based number, e.g. pageIndex 4 gives 纠错：第5题.
        String titleText = "纠错：第" + (pageIndex + 1) + "题";
        title.setText(titleText);
    }

    // 将外层视图滚动到底部
    public void scrollToBottom(final View scroll, final View inner) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread. The scroll runs later, when the posted runnable
        // is taken from the queue.
        Handler handler = new Handler();
        handler.post(new ScrollToBottomRunnable(this, scroll, inner));
    }

    // 简单运行时提示
    public void showToast(String msg) {
        // getActivity() must be non-null, so this only works while the fragment is attached.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
