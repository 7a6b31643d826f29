/*
 * Shows one exam question as a page, taken from a record list that all pages share through the
 * application object. newInstance stores the page index and a show-answer flag as arguments,
 * onCreate reads them and fetches the list, and onCreateView builds the question, options, answer
 * marks, explanation, comment panel and status background from the current record. Text that holds
 * table rows goes to a WebView wrapped by wrapHtml; other text goes through Html.fromHtml into a
 * TextView. Font size and night mode from AppGlobals are applied to the inflated view before any
 * content is set, because the option colour reset reads the colour that night mode picks. The
 * public helpers save answers and progress, open the note and error-report popups, post scrolls
 * and show toasts for the click listeners built in onCreateView.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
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
import android.view.ViewGroup.LayoutParams;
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
import com.solnerel.data.ReplyItem;
import com.solnerel.data.Record;
import com.solnerel.data.TopicInfo;
import com.solnerel.pay.PayConfig;

import java.util.ArrayList;
import java.util.List;

// 题目显示
@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class QuestionFragment extends Fragment {
	// Set at the start of onCreateView; applyNightMode and setFontSize look up views through it,
	// so they only work after inflation.
	View rootView;
	// Written by applyNightMode and read by the option reset loop in onCreateView, so night mode
	// must be applied before that loop runs.
	int textColor;
	// Index into questions for this page; it is treated as zero-based, since the error popup title
	// shows pageIndex + 1.
	int pageIndex;
	// Only option B goes through this decoder before it is displayed; the other options and the
	// question are used as stored.
	TopicInfo textDecoder = new TopicInfo();
	// Stays null when the application has no records, and onCreateView then returns the bare
	// layout with no content or listeners.
	List<Record> questions = null;

	// When true, the explanation and comment panel can be shown even though the question has not
	// been answered.
	boolean showAnswer = false;

	// 正常状态下选项框图片
	int[] normalRadioDrawables = { R.drawable.btn_radio_nomal_a,
			R.drawable.btn_radio_nomal_b, R.drawable.btn_radio_nomal_c,
			R.drawable.btn_radio_nomal_d };

	// 选中状态下选项框图片
	int[] selectedRadioDrawables = { R.drawable.btn_radio_select_a,
			R.drawable.btn_radio_select_b, R.drawable.btn_radio_select_c,
			R.drawable.btn_radio_select_d };

	private String imageHost = AppGlobals.serverUrl.replace("http://", "http://img2.");

	// 生成页面实例
	static QuestionFragment newInstance(int page, boolean ifAnswer) {
		// The values go into the argument Bundle rather than fields, so Android can hand them back
		// when it re-creates the fragment.
		QuestionFragment f = new QuestionFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		// These keys must match the ones onCreate reads.
		args.putInt("pageid", page);
		args.putBoolean("ifAnswer", ifAnswer);

		f.setArguments(args);
		return f;
	}

	// 读取参数与题目列表
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If there are no arguments, the page defaults to index 1 and showAnswer stays false.
		pageIndex = (getArguments() != null) ? getArguments().getInt("pageid")
				: 1;
		showAnswer = (getArguments() != null) ? getArguments().getBoolean(
				"ifAnswer") : false;
		// All pages read the same list, and saveAnswer writes the user's answer into its records.
		questions = ((MainApplication) getActivity().getApplication())
				.getRecords();
	}

	// 生成UI界面
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, because the ViewPager-style container adds the returned view
		// itself.
		rootView = inflater.inflate(R.layout.item_topic3, container, false);
		if (questions == null)
			return rootView;
		// The tag handler is used only for the question and explanation text; the options pass
		// null.
		ImageTagHandler imgHandler = new ImageTagHandler(getActivity());

		// 设置字体
		setFontSize(AppGlobals.fontSize, 0);

		// 设置夜间模式
		if (AppGlobals.nightMode)
			applyNightMode(true);
		else
			applyNightMode(false);

		// 获取各控件对象
		TextView tvquestion = (TextView) rootView.findViewById(R.id.question);

		TextView tvexplan = (TextView) rootView.findViewById(R.id.explan);
		LinearLayout layExp = (LinearLayout) rootView.findViewById(R.id.exp);

		TextView duoxiang = (TextView) rootView.findViewById(R.id.duoxiang);

		Button  btnConfirm = (Button) rootView.findViewById(R.id.Confirm);

		ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.SCROLL);
		scrollView.scrollTo(0, 0); // 滚动ScrollView到顶

		// Button order A to D matches the indices of both drawable arrays and the option numbers 1
		// to 4 used in answer keys and choices.
		RadioButton[] radiobuttons = new RadioButton[] {
				(RadioButton) rootView.findViewById(R.id.radioButtonA),
				(RadioButton) rootView.findViewById(R.id.radioButtonB),
				(RadioButton) rootView.findViewById(R.id.radioButtonC),
				(RadioButton) rootView.findViewById(R.id.radioButtonD) };
		// 禁止选项拷贝
		radiobuttons[0].setLongClickable(false);
		radiobuttons[1].setLongClickable(false);
		radiobuttons[2].setLongClickable(false);
		radiobuttons[3].setLongClickable(false);

		scrollView.scrollTo(0, 0); // 滚动ScrollView到顶

		// iType selects the layout: 1 single choice, 2 true/false, 3 multiple, 4 indefinite,
		// anything else short answer. answerKey holds one option number (1 to 4) per
		// decimal digit.
		int iType = questions.get(pageIndex).getMode();
		// 题型
		int answerKey = questions.get(pageIndex).getAnswer(); // 正确答案
		// One placeholder drawable is passed to every HtmlImageLoader on this page.
		Drawable imgSS = getResources().getDrawable(R.drawable.bg_pic_s);

		// 显示题目内容
		String stext = "第" + questions.get(pageIndex).getIndex() + "题：" + questions.get(pageIndex).getQuestion();
		// Image URLs under the fixed content prefix are pointed at imageHost before the text is
		// rendered.
		stext = stext.replace("http://content.example/", imageHost);
		WebView wbquestion = (WebView) rootView.findViewById(R.id.webquestion);

		// The check is case-sensitive for only these two spellings, so any text with a table row
		// goes to the WebView and everything else stays on the TextView path.
		if (stext.contains("<tr") || stext.contains("<TR")) {
			wbquestion.setVisibility(View.VISIBLE); // 含表格用Html显示
			tvquestion.setVisibility(View.GONE);
			wbquestion.getSettings().setDefaultTextEncodingName("utf-8");
			// TEXT_AUTOSIZING exists only from API 19, so older devices use NORMAL layout.
			if (Build.VERSION.SDK_INT >= 19) {
				wbquestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
			} else {
				wbquestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			}
			// wrapHtml supplies the viewport and image-width rules; a null base URL means no
			// relative links are resolved against a site.
			wbquestion.loadDataWithBaseURL(null, wrapHtml(stext), "text/html", "utf-8", null);
		} else {
			wbquestion.setVisibility(View.GONE); // 隐藏Html显示
			tvquestion.setVisibility(View.VISIBLE);
			// A line break goes before each image so it starts on its own line. Paragraph tags are
			// then removed, and the three listed double-break spellings are collapsed into a
			// single break.
			stext = stext.replace("<img", "<br><img"); // 换行

			stext = stext.replace("<p>", ""); // 去除P
			stext = stext.replace("</p>", ""); // 去除P
			stext = stext.replace("<br /><br />", "<br>");
			stext = stext.replace("<br /><br>", "<br>");
			stext = stext.replace("<br><br />", "<br>");

			// LinkMovementMethod makes links in the rendered HTML respond to taps.
			tvquestion.setMovementMethod(LinkMovementMethod.getInstance());
			tvquestion.setText(Html.fromHtml(stext, new HtmlImageLoader(
					tvquestion, imgSS, 1), imgHandler));
		}

		// 选项内容
		String strA = questions.get(pageIndex).getOptionA();
		String strB = textDecoder.decode(questions.get(pageIndex)
				.getOptionB());
		String strC = questions.get(pageIndex).getOptionC();
		String strD = questions.get(pageIndex).getOptionD();

		// Paragraph tags, opening or closing and with any attributes, become line breaks, because
		// the option buttons show plain Html.fromHtml text.
		strA = strA.replaceAll("</?p[^>]*>", "<br>");
		strB = strB.replaceAll("</?p[^>]*>", "<br>");
		strC = strC.replaceAll("</?p[^>]*>", "<br>");
		strD = strD.replaceAll("</?p[^>]*>", "<br>");

		strA = strA.replace("http://content.example/", imageHost);
		strB = strB.replace("http://content.example/", imageHost);
		strC = strC.replace("http://content.example/", imageHost);
		strD = strD.replace("http://content.example/", imageHost);

		// In debug mode the title badge shows the record's table name and id instead of the type
		// name.
		if(AppGlobals.debugEnabled){
			// The table name and record id come from the same record that is shown, which helps
			// when locating it in the database.
			String label = "表:"+questions.get(pageIndex).tableName+", ID:"+questions.get(pageIndex).getId();
			duoxiang.setText(label);
		}
		else
		duoxiang.setText(questions.get(pageIndex).getModeName());

		LinearLayout selectA = (LinearLayout) rootView
				.findViewById(R.id.selectA);
		LinearLayout selectB = (LinearLayout) rootView
				.findViewById(R.id.selectB);
		LinearLayout selectC = (LinearLayout) rootView
				.findViewById(R.id.selectC);
		LinearLayout selectD = (LinearLayout) rootView
				.findViewById(R.id.selectD);

		// 是否显示选项
		if (iType == 1) {// 单选题
			// Single-choice questions show all four rendered options and no confirm button, so
			// input comes only from the option listeners.
			radiobuttons[0].setText(Html.fromHtml(strA, new HtmlImageLoader(
					radiobuttons[0], imgSS, 3), null));
			radiobuttons[1].setText(Html.fromHtml(strB, new HtmlImageLoader(
					radiobuttons[1], imgSS, 3), null));
			radiobuttons[2].setText(Html.fromHtml(strC, new HtmlImageLoader(
					radiobuttons[2], imgSS, 3), null));
			radiobuttons[3].setText(Html.fromHtml(strD, new HtmlImageLoader(
					radiobuttons[3], imgSS, 3), null));

			selectA.setVisibility(View.VISIBLE);
			selectB.setVisibility(View.VISIBLE);
			selectC.setVisibility(View.VISIBLE);
			selectD.setVisibility(View.VISIBLE);

			btnConfirm.setVisibility(View.GONE);
		} else if (iType == 2) {// 判断题
			// True/false questions use only buttons A and B with fixed labels; the option HTML
			// prepared above is not used.
			radiobuttons[0].setText("正确");
			radiobuttons[1].setText("错误");

			selectA.setVisibility(View.VISIBLE);
			selectB.setVisibility(View.VISIBLE);
			selectC.setVisibility(View.GONE);
			selectD.setVisibility(View.GONE);

			btnConfirm.setVisibility(View.GONE);
		} else if (iType == 3) {// 多选题
			// Multiple-choice questions collect several options and need the submit button to
			// finish the answer.
			radiobuttons[0].setText(Html.fromHtml(strA, new HtmlImageLoader(
					radiobuttons[0], imgSS, 3), null));
			radiobuttons[1].setText(Html.fromHtml(strB, new HtmlImageLoader(
					radiobuttons[1], imgSS, 3), null));
			radiobuttons[2].setText(Html.fromHtml(strC, new HtmlImageLoader(
					radiobuttons[2], imgSS, 3), null));
			radiobuttons[3].setText(Html.fromHtml(strD, new HtmlImageLoader(
					radiobuttons[3], imgSS, 3), null));

			selectA.setVisibility(View.VISIBLE);
			selectB.setVisibility(View.VISIBLE);
			selectC.setVisibility(View.VISIBLE);
			selectD.setVisibility(View.VISIBLE);

			btnConfirm.setVisibility(View.VISIBLE);
			btnConfirm.setText("提交");
		} else if (iType == 4) {// 不定向选择
			radiobuttons[0].setText(Html.fromHtml(strA, new HtmlImageLoader(
					radiobuttons[0], imgSS, 3), null));
			radiobuttons[1].setText(Html.fromHtml(strB, new HtmlImageLoader(
					radiobuttons[1], imgSS, 3), null));
			radiobuttons[2].setText(Html.fromHtml(strC, new HtmlImageLoader(
					radiobuttons[2], imgSS, 3), null));
			radiobuttons[3].setText(Html.fromHtml(strD, new HtmlImageLoader(
					radiobuttons[3], imgSS, 3), null));

			selectA.setVisibility(View.VISIBLE);
			selectB.setVisibility(View.VISIBLE);
			selectC.setVisibility(View.VISIBLE);
			selectD.setVisibility(View.VISIBLE);

			btnConfirm.setVisibility(View.VISIBLE);
			btnConfirm.setText("提交");
		} else {// 简答题
			selectA.setVisibility(View.GONE);
			selectB.setVisibility(View.GONE);
			selectC.setVisibility(View.GONE);
			selectD.setVisibility(View.GONE);

			btnConfirm.setVisibility(View.VISIBLE);
			btnConfirm.setText("查看参考答案");
		}

		// 清选项与颜色
		for (int i = 0; i < 4; i++) {
			// Every option first goes back to its normal drawable and theme colour, and the marks
			// below are drawn on top of that.
			radiobuttons[i].setButtonDrawable(normalRadioDrawables[i]);
			radiobuttons[i].setTextColor(textColor);
		}

		// 如果是选择题则显示
		if (iType == 3 || iType == 4) {
			// Marks are drawn only for an answered question. Chosen options get the blue selected
			// look first, then every key option gets the tick drawable. For example, choice 1340
			// and key 1300 leave A and C ticked (A keeps its blue text) and D in blue selected
			// style. A key digit above 4 would index past the buttons.
			if (questions.get(pageIndex).answered) {
				// 多选题显示方法
				int[] tp = new int[] { questions.get(pageIndex).choice / 1000,
						questions.get(pageIndex).choice % 1000 / 100,
						questions.get(pageIndex).choice % 100 / 10,
						questions.get(pageIndex).choice % 10 };
				// choice packs the chosen options one per digit, left to right. For example, 1340
				// gives tp = {1,3,4,0}, which marks A, C and D; a 0 digit is skipped. A digit
				// above 4 would index past the four buttons.
				for (int i1 = 0; i1 < 4; i1++) {
					if (tp[i1] > 0) {
						// 显示选中
						radiobuttons[tp[i1] - 1]
								.setButtonDrawable(selectedRadioDrawables[tp[i1] - 1]);
						radiobuttons[tp[i1] - 1].setTextColor(getResources()
								.getColor(R.color.font_color_blue));
					}
				}

				// 显示答案
				tp[0] = answerKey / 1000;
				tp[1] = answerKey % 1000 / 100;
				tp[2] = answerKey % 100 / 10;
				tp[3] = answerKey % 10;
				for (int i1 = 0; i1 < 4; i1++) {
					if (tp[i1] > 0) {
						// 显示正确
						radiobuttons[tp[i1] - 1]
								.setButtonDrawable(R.drawable.btn_radio_y);
					}
				}
			}
		} else {
			// This branch covers every type except 3 and 4, including short-answer questions,
			// whose option rows are hidden.
			for (int i = 0; i < 4; i++) {
				// For single and true/false questions, choice holds the one chosen option, 1 to 4.
				// Any other value marks nothing. The chosen option turns green when it equals the
				// key and red otherwise.
				if (questions.get(pageIndex).choice == (i + 1)) {
					// An exact match with the stored answer means green and btn_radio_y; anything
					// else means red and btn_radio_n. An unanswered choice that matches no option
					// index marks nothing.
					if (questions.get(pageIndex).choice == questions
							.get(pageIndex).getAnswer()) { // 正确
						radiobuttons[i]
								.setButtonDrawable(R.drawable.btn_radio_y);
						radiobuttons[i].setTextColor(getResources().getColor(
								R.color.font_color_green));
					} else {// 错误
						radiobuttons[i]
								.setButtonDrawable(R.drawable.btn_radio_n);
						radiobuttons[i].setTextColor(getResources().getColor(
								R.color.font_color_red));
					}

				}
			}
		}

		// 显示解析内容
		String stranswer = String.valueOf(answerKey)
				.replace("1", "A").replace("2", "B")
				.replace("3", "C").replace("4", "D").replace("0", "见以下分析");
		String strexplan = questions.get(pageIndex).getExplanation();
		// A null or empty explanation is replaced by a fixed no-explanation message.
		if (strexplan == null || strexplan.equals(""))
			strexplan = "本题暂无解析。";
		// stranswer, built above, maps the key's digits to letters: 13 becomes "AC", and each 0
		// becomes the see-analysis text, so a key of 0 shows only that text and 1340 shows "ACD"
		// followed by it.
		String stranalysis = "<font color=#009946>答案：</font><strong><font color=#ff8400>"
				+ stranswer
				+ "</font></strong><br><font color=#009946>解析：</font>"
				+ strexplan;
		// The explanation gets the same image host rewrite and the same table check as the
		// question text.
		stranalysis = stranalysis.replace("http://content.example/", imageHost);
		WebView wbexplan = (WebView) rootView.findViewById(R.id.webexplan);

		if (stranalysis.contains("<tr") || stranalysis.contains("<TR")) {
			wbexplan.setVisibility(View.VISIBLE); // 含表格用Html显示
			tvexplan.setVisibility(View.GONE);
			wbexplan.getSettings().setDefaultTextEncodingName("utf-8");
			if (Build.VERSION.SDK_INT >= 19) {
				wbexplan.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
			} else {
				wbexplan.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			}
			wbexplan.loadDataWithBaseURL(null, wrapHtml(stranalysis), "text/html", "utf-8", null);
		} else {
			wbexplan.setVisibility(View.GONE); // 隐藏Html显示
			tvexplan.setVisibility(View.VISIBLE);
			tvexplan.setMovementMethod(LinkMovementMethod.getInstance());
			tvexplan.setText(Html.fromHtml(stranalysis, new HtmlImageLoader(
					tvexplan, imgSS, 1), imgHandler));
		}

		// The adapter starts empty and is shared with the option and confirm listeners, so replies
		// can be loaded into it later.
		NoScrollListView itemlist = (NoScrollListView) rootView
				.findViewById(R.id.itemlist);
		ArrayList<ReplyItem> itemlistData = new ArrayList<ReplyItem>();
		ReplyListAdapter itemAdapter = new ReplyListAdapter(getActivity(),
				itemlistData);
		itemlist.setAdapter(itemAdapter);

		// 显示评论
		if (!questions.get(pageIndex).answered && !showAnswer) {// 默认隐藏
			// The panel stays hidden until the question is answered or the page was opened with
			// showAnswer.
			layExp.setVisibility(View.GONE);
		} else if (((Page_Topic) getActivity()).payFlag > ((Page_Topic) getActivity()).pageSize
				&& PayConfig.isVip  == false) {// 未付费
			// Past the free range (payFlag greater than the activity's pageSize) the panel stays
			// hidden until PayConfig.isVip is set.
			layExp.setVisibility(View.GONE);
		} else// 显示评论
		{
			// Comments are requested only when the panel is shown. The query carries the exam id,
			// user id and question id from AppGlobals and the record.
			layExp.setVisibility(View.VISIBLE);
			// 显示评论内容
			String apiUrl = AppGlobals.serverUrl + "api/GetReplyDataNew?pageid=0&itemnum=4&appid="
					+ AppGlobals.examId + "&userid=" + AppGlobals.userId
					+ "&quesid=" + questions.get(pageIndex).getId();

			NoScrollReplyListLoader loader = new NoScrollReplyListLoader(
					itemAdapter);
			loader.execute(new String[] { apiUrl });
		}

		// 显示做题状态
		LinearLayout ques = (LinearLayout) rootView.findViewById(R.id.ques);
		// A stored answer of -1 means not yet answered and gets the neutral background. The two
		// branches below are complements of each other, so every answered question gets either the
		// red or the green background. These backgrounds replace the one applyNightMode set on the
		// same view.
		if (questions.get(pageIndex).getMyAnswer() == -1) {
			if(AppGlobals.nightMode)
				ques.setBackgroundResource(R.drawable.bg_table_night);
			else
				ques.setBackgroundResource(R.drawable.bg_table_w_y);
		} else if (questions.get(pageIndex).getAnswer() != questions.get(pageIndex)
				.getMyAnswer()) // 错误
		{
			if(AppGlobals.nightMode)
				ques.setBackgroundResource(R.drawable.bg_table_r_night);
			else
				ques.setBackgroundResource(R.drawable.bg_table_r);
		} else if (questions.get(pageIndex).getAnswer() == questions.get(pageIndex)
				.getMyAnswer()) // 正确
		{
			if(AppGlobals.nightMode)
				ques.setBackgroundResource(R.drawable.bg_table_g_night);
			else
				ques.setBackgroundResource(R.drawable.bg_table_g);
		}

		// The error-report listener opens showErrorPopup on this fragment.
		Button btnjiucuo = (Button) rootView.findViewById(R.id.btnjiucuo);
		btnjiucuo.setOnClickListener(new ErrorReportClickListener(this));

		Button submitBtn = (Button) rootView.findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(new LoginClickListener(this));

		// More-comments button.
		Button morebbs = (Button) rootView.findViewById(R.id.morebbs); //更多评论
		morebbs.setOnClickListener(new ReplyAnalysisClickListener(this));

		//提交
		btnConfirm.setOnClickListener(new AnswerOptionClickListener(this, iType, radiobuttons, answerKey, layExp, itemAdapter));

		//选项A
		radiobuttons[0].setOnClickListener(new ChoiceOneClickListener(this, iType, answerKey, layExp, itemAdapter));

		//选项B
		radiobuttons[1].setOnClickListener(new ChoiceTwoClickListener(this, iType, answerKey, layExp, itemAdapter));

		//选项C
		radiobuttons[2].setOnClickListener(new ChoiceThreeClickListener(this, iType, answerKey, layExp, itemAdapter));

		//选项D
		radiobuttons[3].setOnClickListener(new ChoiceFourClickListener(this, iType, answerKey, layExp, itemAdapter));
		// Listeners are attached after all content is set, and each gets this fragment plus the
		// type, key, explanation panel and adapter it needs.
		return rootView;
	}

	/**
	 * 设置夜间模式
	 */
	private void applyNightMode(boolean isNight) {
		// Both branches set the same views, using different colours or backgrounds. Option rows
		// alternate between two backgrounds, A and C against B and D. The textColor chosen here is
		// applied to the options again in onCreateView's reset loop.
		if (isNight == true) {
			textColor = getResources().getColor(R.color.font_color_night); //字体颜色
			((TextView) rootView.findViewById(R.id.question))
					.setTextColor(getResources().getColor(R.color.font_color_night));
			((TextView) rootView.findViewById(R.id.radioButtonA))
					.setTextColor(getResources().getColor(R.color.font_color_night));
			((TextView) rootView.findViewById(R.id.radioButtonB))
					.setTextColor(getResources().getColor(R.color.font_color_night));
			((TextView) rootView.findViewById(R.id.radioButtonC))
					.setTextColor(getResources().getColor(R.color.font_color_night));
			((TextView) rootView.findViewById(R.id.radioButtonD))
					.setTextColor(getResources().getColor(R.color.font_color_night));
			((TextView) rootView.findViewById(R.id.explan))
					.setTextColor(getResources().getColor(R.color.font_color_night));
			((TextView) rootView.findViewById(R.id.duoxiang))
					.setBackgroundResource(R.drawable.btn_titlebar_night);
			((LinearLayout) rootView.findViewById(R.id.ques))
					.setBackgroundColor(getResources().getColor(R.color.bg_night2));
			((LinearLayout) rootView.findViewById(R.id.selectA))
					.setBackgroundColor(getResources().getColor(
							R.color.bg_page_night));
			((LinearLayout) rootView.findViewById(R.id.selectB))
					.setBackgroundColor(getResources().getColor(R.color.bg_night2));
			((LinearLayout) rootView.findViewById(R.id.selectC))
					.setBackgroundColor(getResources().getColor(
							R.color.bg_page_night));
			((LinearLayout) rootView.findViewById(R.id.selectD))
					.setBackgroundColor(getResources().getColor(R.color.bg_night2));

			((RelativeLayout) rootView.findViewById(R.id.exp2))
					.setBackgroundColor(getResources().getColor(R.color.bg_night));
			// The divider view is only given a colour, so it is not cast.
			rootView.findViewById(R.id.line).setBackgroundColor(
					getResources().getColor(R.color.line_night));
			((LinearLayout) rootView.findViewById(R.id.fenxibanner))
					.setBackgroundColor(getResources().getColor(
							R.color.bg_night));

			((NoScrollListView) rootView.findViewById(R.id.itemlist))
					.setBackgroundColor(getResources().getColor(R.color.bg_night));
		} else {
			// The day branch uses corner drawables in place of plain colours for the explanation
			// areas.
			textColor = getResources().getColor(R.color.font_color_sunny); //字体颜色
			((TextView) rootView.findViewById(R.id.question))
					.setTextColor(getResources().getColor(R.color.font_color_sunny));
			((TextView) rootView.findViewById(R.id.radioButtonA))
					.setTextColor(getResources().getColor(R.color.font_color_sunny));
			((TextView) rootView.findViewById(R.id.radioButtonB))
					.setTextColor(getResources().getColor(R.color.font_color_sunny));
			((TextView) rootView.findViewById(R.id.radioButtonC))
					.setTextColor(getResources().getColor(R.color.font_color_sunny));
			((TextView) rootView.findViewById(R.id.radioButtonD))
					.setTextColor(getResources().getColor(R.color.font_color_sunny));
			((TextView) rootView.findViewById(R.id.explan))
					.setTextColor(getResources().getColor(R.color.font_color_sunny));
			((TextView) rootView.findViewById(R.id.duoxiang))
					.setBackgroundResource(R.drawable.btn_titlebar);
			((LinearLayout) rootView.findViewById(R.id.ques))
					.setBackgroundResource(R.drawable.bg_table_w_y);
			((LinearLayout) rootView.findViewById(R.id.selectA))
					.setBackgroundColor(getResources().getColor(R.color.bg_sunny2));
			((LinearLayout) rootView.findViewById(R.id.selectB))
					.setBackgroundColor(getResources().getColor(R.color.color_wihte));
			((LinearLayout) rootView.findViewById(R.id.selectC))
					.setBackgroundColor(getResources().getColor(R.color.bg_sunny2));
			((LinearLayout) rootView.findViewById(R.id.selectD))
					.setBackgroundColor(getResources().getColor(R.color.color_wihte));

			((RelativeLayout) rootView.findViewById(R.id.exp2))
					.setBackgroundResource(R.drawable.bg_corner_all_white);
			rootView.findViewById(R.id.line).setBackgroundColor(
					getResources().getColor(R.color.line_sun));
			((LinearLayout) rootView.findViewById(R.id.fenxibanner))
					.setBackgroundResource(R.drawable.bg_corner_all_white);

			((NoScrollListView) rootView.findViewById(R.id.itemlist))
					.setBackgroundColor(getResources().getColor(R.color.color_wihte));
		}
	}

	// 设置字体大小
	@SuppressLint("InflateParams")
	private void setFontSize(float fontsize, int savefont) {
		((TextView) rootView.findViewById(R.id.question)).setTextSize(fontsize);
		((TextView) rootView.findViewById(R.id.radioButtonA)).setTextSize(fontsize);
		((TextView) rootView.findViewById(R.id.radioButtonB)).setTextSize(fontsize);
		((TextView) rootView.findViewById(R.id.radioButtonC)).setTextSize(fontsize);
		((TextView) rootView.findViewById(R.id.radioButtonD)).setTextSize(fontsize);
		((TextView) rootView.findViewById(R.id.explan)).setTextSize(fontsize);

		// Only savefont == 1 persists the size, both in AppGlobals and in the "myflag" preferences.
		// onCreateView passes 0 and only applies the size.
		if (savefont == 1) {
			// Saved in the same "myflag" preferences file that savePageProgress uses.
			AppGlobals.fontSize = fontsize;
			SharedPreferences mysp = getActivity().getSharedPreferences(
					"myflag", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mysp.edit();
			editor.putFloat("fontsize", fontsize);
			editor.commit();
		}
	}

	// The viewport matches the device width and turns off user zoom, and images are scaled down to
	// fit the page width.
	private String wrapHtml(String body) {
		return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>"
				+ body + "</body></html>";
	}

	// Keys are built per table name, so each question table keeps its own current page and done
	// count. The fragment must be attached, because getActivity() supplies the preferences.
	public void savePageProgress(String tableName, int pageId, int iCount) {//保存做题记录
		SharedPreferences mysp = getActivity().getSharedPreferences("myflag", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mysp.edit();
		editor.putInt("pagenow_" + tableName, pageId);
		editor.putInt("doneques_" + tableName, iCount);// 保存做过的题
		editor.commit();
	}

	// The in-memory record is updated only when a database is open. It always updates the record
	// at pageIndex, so the caller must pass that record's id. The method returns true only when
	// the update changed at least one row, and false when there is no database.
	public boolean saveAnswer(String tableName, int myAnswer, int questionId) {//保存答案
		boolean bok = false;
		SQLiteDatabase conn = ((Page_Topic) getActivity()).getDatabase();
		if (conn != null) {
			// 保存到数组
			questions.get(pageIndex).setMyAnswer(myAnswer);

			// 保存到数据库
			ContentValues cv = new ContentValues();
			cv.put("myanswer", myAnswer);
			// The row is matched on its numeric id column alone.
			bok = conn.update(tableName, cv, "id=" + questionId, null) > 0;
		}
		return bok;
	}

	// 回复
	@SuppressLint("InflateParams")
	public void showReplyPopup(final Context mContext,
			final View parent) {
		// The layout is inflated with no parent because the PopupWindow hosts it.
		View popupView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_reply, null, false);
		// A focusable window lets the EditText receive keyboard input.
		final PopupWindow popWindow = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// 设置PopupWindow的动画
		popWindow.setAnimationStyle(R.style.PopupAnimation_menu);
		// 设置允许在外点击消失
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is centred in the window that holds the parent view.
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

		final EditText contentTxt = (EditText) popupView
				.findViewById(R.id.contentTxt);
		contentTxt.setHint("请输入笔记内容");
		Button btnOk = (Button) popupView.findViewById(R.id.btnOk);
		// The submit listener receives the text field and the window so it can read the note and
		// close the popup.
		btnOk.setOnClickListener(new ReplySubmitListener(this, contentTxt, popWindow));

		// 勾选状态切换
		final ImageButton imageButton = (ImageButton) popupView
				.findViewById(R.id.check);
		// The tag is set before the toggle listener is attached, because that listener reads it on
		// every tap.
		imageButton.setTag("checked"); //选中状态
		imageButton.setOnClickListener(new CheckboxToggleListener(this));
	}

	//纠错
	@SuppressLint("InflateParams")
	public void showErrorPopup(final Context mContext,
			final View parent) {
		// Built the same way as the note popup, with an extra contact field.
		View popupView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_jiucuo, null, false);
		final PopupWindow popWindow = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// 设置PopupWindow的动画
		popWindow.setAnimationStyle(R.style.PopupAnimation_menu);
		// 设置允许在外点击消失
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

		final EditText contentTxt = (EditText) popupView
				.findViewById(R.id.contentTxt);
		final EditText contactTxt = (EditText) popupView
				.findViewById(R.id.contact);

		contentTxt.setHint("请说明错误的地方，谢谢！");
		Button btnOk = (Button) popupView.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new ErrorReportSubmitListener(this, contentTxt, contactTxt, popWindow));

		TextView title = (TextView) popupView.findViewById(R.id.title);
		// pageIndex is zero-based, so the title shows it plus one.
		title.setText("纠错：第" + (pageIndex + 1) + "题");
	}

	public void scrollToBottom(final View scrollView, final View itemDetail) {//更新滚动
		final Handler handler = new Handler();
		// new Handler() binds to the calling thread's Looper, so the scroll runs on a later pass
		// of that thread's queue, after the work already queued.
		handler.post(new ScrollToBottomTask(this, scrollView, itemDetail));
	}

	public void showToast(String msg)
	{
		// Needs the fragment to be attached, because getActivity() supplies the context.
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
