/*
 * Builds the exam's question list and hands it to the page, either by replaying a saved answer
 * sheet or by drawing a new paper. Replay parses page.examData, loads those ids and re-sorts them
 * with their saved answers. A new paper first derives a class filter for the current bank, then
 * fills each spec segment with random standalone questions or with linked question groups. Every
 * row becomes a Record through the same column mapping, and each Record is appended to whatever
 * page.questions already holds. page.database must be open and page.questions non-null before run
 * is called.
 */
package com.solnerel.kuaiji.api;

import android.database.Cursor;
import android.os.Message;

import com.solnerel.data.Record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills page.questions from a saved exam (mode 999) or a newly drawn random one, stores the list
 * in the application, then posts MSG_LOAD_QUESTION to the page handler after 50 ms.
 */
class ExamLoader implements Runnable {
	final Page_Exam3 page;

	ExamLoader(Page_Exam3 page) {
		this.page = page;
	}

	@Override
	public void run() {
		Cursor rs = null;
		// Mode 999 replays a finished exam, so examEnded is set before anything loads and every
		// question scores 1.
		if (page.mode == 999) {//history exam, pull from database directly
			page.examEnded = true;
			// examData holds id,answer pairs joined by "|"; for example "12,2|15,-1" gives quesId
			// [12,15], answers [2,-1] and quesString "12,15" for the IN clause.
			String[] split = page.examData.split("\\|");
			String[] quesId = new String[split.length];
			String[] answers = new String[split.length];
			String quesString = "";
			for (int i = 0; i < split.length; i++) {
				quesId[i] = split[i].split(",")[0];
				answers[i] = split[i].split(",")[1];
				if (i == 0)
					quesString += quesId[i];
				else
					quesString += "," + quesId[i];
			}

			List<Record> newlist = new ArrayList<Record>();
			try {

				rs = page.database.rawQuery("select * from exam where id in(" + quesString + ")", null);

				// This is the number of rows found, which falls below split.length when saved ids
				// are missing, and it bounds the rebuild loop further down.
				page.questionCount = rs.getCount();

				if (rs.moveToFirst()) {
					for (int i = 0; i < page.questionCount; i++) {
						Record r2 = new Record();
						r2.setId(rs.getInt(rs.getColumnIndex("id")));
						r2.setQuesId(rs.getInt(rs.getColumnIndex("quesid")));
						r2.setMode(rs.getInt(rs.getColumnIndex("mode")));
						r2.setModeName(rs.getString(rs.getColumnIndex("modename")));
						r2.setTopQuestion(rs.getString(rs.getColumnIndex("topquestion")));
						r2.setQuestion(rs.getString(rs.getColumnIndex("question")));
						r2.setAnswer(rs.getInt(rs.getColumnIndex("answer")));
						r2.setChapter(rs.getInt(rs.getColumnIndex("zhangjie")));
						r2.setExplanation(rs.getString(rs.getColumnIndex("explan")));
						r2.setQuesId(rs.getInt(rs.getColumnIndex("quesid")));
						String qa = rs.getString(rs.getColumnIndex("qa")) == null ? "" : rs.getString(rs
								.getColumnIndex("qa")); // 选项A（可为空）
						String qb = rs.getString(rs.getColumnIndex("qb")) == null ? "" : rs.getString(rs
								.getColumnIndex("qb")); // 选项B
						String qc = rs.getString(rs.getColumnIndex("qc")) == null ? "" : rs.getString(rs
								.getColumnIndex("qc")); // 选项C
						String qd = rs.getString(rs.getColumnIndex("qd")) == null ? "" : rs.getString(rs
								.getColumnIndex("qd")); // 选项D（可为空）
						// Any opening or closing p tag, with or without attributes, becomes <br>;
						// for example "<p class=x>A</p>" turns into "<br>A<br>".
						final String regex2 = "</?p[^>]*>";
						qa = qa.replaceAll(regex2, "<br>");
						qb = qb.replaceAll(regex2, "<br>");
						qc = qc.replaceAll(regex2, "<br>");
						qd = qd.replaceAll(regex2, "<br>");

						r2.setOptionA(qa);
						r2.setOptionB(qb);
						r2.setOptionC(qc);
						r2.setOptionD(qd);
						// Replayed questions start unanswered (-1); the saved answer is attached
						// later, in the rebuild loop.
						r2.setScore(1);
						r2.setMyAnswer(-1);
						r2.setLinkId(rs.getInt(rs.getColumnIndex("linkid")));
						// A row whose stored answer is above 10 and whose mode is below 3 is
						// relabelled as mode 3 with the fixed mode name, whatever mode it had.
						if (rs.getInt(rs.getColumnIndex("answer")) > 10 && rs.getInt(rs.getColumnIndex("mode")) < 3) {
							r2.setMode(3);
							r2.setModeName("多项选择题");
						}

						newlist.add(r2);

						rs.moveToNext();
					}
				}

			} catch (Exception e) {
			} finally {
				// An exception during the query or the mapping is swallowed, so newlist keeps only
				// the rows mapped so far; the cursor is closed either way.
				if (rs != null) {
					try {
						rs.close();
						rs = null;
					} catch (Exception ex) {
					}
				}
			}

			// Rebuilds the list in saved order, not cursor order, attaching each saved answer;
			// saved entries whose id no longer exists are skipped, and an id saved twice is
			// added twice.
			for (int i = 0; i < split.length; i++) {
				for (int k = 0; k < page.questionCount; k++) {
					if (newlist.get(k).getId() == Integer.valueOf(quesId[i])) {
						newlist.get(k).setMyAnswer(Integer.valueOf(answers[i]));
						page.questions.add(newlist.get(k));
					}
				}
			}

		} else {//formal exam
			// Each spec lists comma-separated segments of mode|count|score, and
			// AppGlobals.questionBank picks one of the three specs.
			Map<Integer, String> examSpecs = new HashMap<Integer, String>();

			// 通过examSpecs创建出，各个科目的模拟考试的参数
			String m1Mode = "1|20|1,3|20|2,2|20|1,999|10|2";
			String m2Mode = "1|20|1,3|20|2,2|20|1,999|10|2";
			String finalMode = "1|20|2,3|20|2,2|10|2";
			examSpecs.put(AppGlobals.bankIds[0], m1Mode);
			examSpecs.put(AppGlobals.bankIds[1], m2Mode);
			examSpecs.put(AppGlobals.bankIds[2], finalMode);

			// For example, finalMode splits into three segments: "1|20|2", "3|20|2" and "2|10|2".
			String[] split = examSpecs.get(AppGlobals.questionBank).split(",");// 先按题型分解成数组
			// 生成所有的章节连接信息
			try {
				// The current bank's child classes, taken in ID order, supply the ids for
				// fatherIdFilter, which every draw query below uses.
				rs = page.database.rawQuery("select * from class where fatherclassid =" + AppGlobals.questionBank
						+ " order by ID asc", null);
				if (rs.moveToFirst()) {
					// Builds a SQL filter such as "fatherid in(B,c1,c2) " over the bank and its
					// child classes; if the bank has no children, fatherIdFilter keeps its previous
					// value.
					page.fatherIdFilter = "fatherid in(" + AppGlobals.questionBank;
					do {
						page.fatherIdFilter += ("," + rs.getInt(rs.getColumnIndex("classid")));
					} while (rs.moveToNext());
					page.fatherIdFilter += ") ";
				}
			} catch (Exception e) {
			} finally {
				if (rs != null) {
					try {
						rs.close();
						rs = null;
					} catch (Exception ex) {
					}
				}
			}

			for (int i = 0; i < split.length; i++) {
				// For segment "3|20|2": s1=3 is the mode drawn, s2=20 is the LIMIT, and s3=2 is
				// the score given to each drawn question.
				int s1 = Integer.valueOf((split[i].split("\\|")[0]));// 题型
				int s2 = Integer.valueOf((split[i].split("\\|")[1]));// 提取的题数
				int s3 = Integer.valueOf((split[i].split("\\|")[2]));

				// An s1 of 999 fills the segment with linked question groups instead of
				// independent questions.
				if (s1 != 999) {
					try {
						// Draws up to s2 random standalone questions (linkid -1) of mode s1 within
						// the class filter; fewer rows come back if fewer exist.
						rs = page.database.rawQuery("select * from exam where " + page.fatherIdFilter + " and mode="
								+ s1 + " and linkid=-1 order BY RANDOM() LIMIT " + s2, null);// 乱序排列
						if (rs.moveToFirst()) {
							for (int j = 0; j < rs.getCount(); j++) {
								Record r2 = new Record();
								r2.setId(rs.getInt(rs.getColumnIndex("id")));
								r2.setQuesId(rs.getInt(rs.getColumnIndex("quesid")));
								r2.setMode(rs.getInt(rs.getColumnIndex("mode")));
								r2.setModeName(rs.getString(rs.getColumnIndex("modename")));
								r2.setTopQuestion(rs.getString(rs.getColumnIndex("topquestion")));
								r2.setQuestion(rs.getString(rs.getColumnIndex("question")));
								r2.setAnswer(rs.getInt(rs.getColumnIndex("answer")));
								r2.setChapter(rs.getInt(rs.getColumnIndex("zhangjie")));
								r2.setExplanation(rs.getString(rs.getColumnIndex("explan")));
								r2.setQuesId(rs.getInt(rs.getColumnIndex("quesid")));
								String qa = rs.getString(rs.getColumnIndex("qa")) == null ? "" : rs.getString(rs
										.getColumnIndex("qa")); // 选项A（可为空）
								String qb = rs.getString(rs.getColumnIndex("qb")) == null ? "" : rs.getString(rs
										.getColumnIndex("qb")); // 选项B
								String qc = rs.getString(rs.getColumnIndex("qc")) == null ? "" : rs.getString(rs
										.getColumnIndex("qc")); // 选项C
								String qd = rs.getString(rs.getColumnIndex("qd")) == null ? "" : rs.getString(rs
										.getColumnIndex("qd")); // 选项D（可为空）
								final String regex2 = "</?p[^>]*>";
								qa = qa.replaceAll(regex2, "<br>");
								qb = qb.replaceAll(regex2, "<br>");
								qc = qc.replaceAll(regex2, "<br>");
								qd = qd.replaceAll(regex2, "<br>");

								r2.setOptionA(qa);
								r2.setOptionB(qb);
								r2.setOptionC(qc);
								r2.setOptionD(qd);
								r2.setScore(s3);
								r2.setMyAnswer(-1);
								r2.setLinkId(rs.getInt(rs.getColumnIndex("linkid")));
								if (rs.getInt(rs.getColumnIndex("answer")) > 10 && rs.getInt(rs.getColumnIndex("mode")) < 3) {
									r2.setMode(3);
									r2.setModeName("多项选择题");
								}

								page.questions.add(r2);

								rs.moveToNext();
							}
						}
						if (rs != null) {
							rs.close();
						}
					} catch (Exception e) {
					}
				} else {
					try {

						// pick at most two linked question groups whose size is half the requested count
						String reconstructLink = "1=1";//concatenate to submit query below
						// Group heads are rows whose linkid equals their own quesid. The filter
						// also admits rows filed directly under the bank, and RANDOM() varies
						// which groups are tried first.
						rs = page.database.rawQuery("select quesid from exam where linkid<>-1 and  linkid=quesid and ("
								+ page.fatherIdFilter + " or fatherid=" + AppGlobals.questionBank
								+ ")  order BY RANDOM()", null);
						if (rs.moveToFirst()) {
							// The list starts with 0 so that the IN clause stays well-formed even
							// before any group is added.
							String findLink = "linkid in(0";
							int counter = 0;
							while (true) {
								int linkId = rs.getInt(rs.getColumnIndex("quesid"));
								// Each candidate head costs one count query; with s2 = 10, only
								// groups of exactly 5 rows are kept.
								Cursor rsc = page.database.rawQuery("select count(id) from exam where linkid="
										+ linkId + " order BY quesid asc", null);
								if (rsc.moveToFirst() && rsc.getInt(0) == s2 / 2) {// group size is half of the requested count
									findLink += "," + linkId;
									counter++;
								}
								rsc.close();
								// The scan stops at the cursor's end or once two groups are found,
								// so at most two groups join the paper.
								if (!rs.moveToNext() || counter >= 2)//maximum 2 link number will be found
									break;
							}

							// If no head matched, this leaves the filter as "linkid in(0) ".
							reconstructLink = findLink + ") ";
						}
						if (rs != null) {
							rs.close();
						}
						//submit with integrated link number
						rs = page.database.rawQuery("select * from exam where " + reconstructLink
								+ " order BY quesid asc", null);

						// Rows come from a query selecting every row of the chosen groups, ordered
						// by quesid; heads are included, since a head's linkid is its own quesid.
						if (rs.moveToFirst()) {
							for (int j = 0; j < rs.getCount(); j++) {
								Record r2 = new Record();
								r2.setId(rs.getInt(rs.getColumnIndex("id")));
								r2.setQuesId(rs.getInt(rs.getColumnIndex("quesid")));
								r2.setMode(rs.getInt(rs.getColumnIndex("mode")));
								r2.setModeName(rs.getString(rs.getColumnIndex("modename")));
								r2.setTopQuestion(rs.getString(rs.getColumnIndex("topquestion")));
								r2.setQuestion(rs.getString(rs.getColumnIndex("question")));
								r2.setAnswer(rs.getInt(rs.getColumnIndex("answer")));
								r2.setChapter(rs.getInt(rs.getColumnIndex("zhangjie")));
								r2.setExplanation(rs.getString(rs.getColumnIndex("explan")));
								r2.setQuesId(rs.getInt(rs.getColumnIndex("quesid")));
								String qa = rs.getString(rs.getColumnIndex("qa")) == null ? "" : rs.getString(rs
										.getColumnIndex("qa")); // 选项A（可为空）
								String qb = rs.getString(rs.getColumnIndex("qb")) == null ? "" : rs.getString(rs
										.getColumnIndex("qb")); // 选项B
								String qc = rs.getString(rs.getColumnIndex("qc")) == null ? "" : rs.getString(rs
										.getColumnIndex("qc")); // 选项C
								String qd = rs.getString(rs.getColumnIndex("qd")) == null ? "" : rs.getString(rs
										.getColumnIndex("qd")); // 选项D（可为空）
								final String regex2 = "</?p[^>]*>";
								qa = qa.replaceAll(regex2, "<br>");
								qb = qb.replaceAll(regex2, "<br>");
								qc = qc.replaceAll(regex2, "<br>");
								qd = qd.replaceAll(regex2, "<br>");

								r2.setOptionA(qa);
								r2.setOptionB(qb);
								r2.setOptionC(qc);
								r2.setOptionD(qd);
								// Group members get the segment's score s3, just like standalone
								// draws.
								r2.setScore(s3);
								r2.setMyAnswer(-1);
								r2.setLinkId(rs.getInt(rs.getColumnIndex("linkid")));
								if (rs.getInt(rs.getColumnIndex("answer")) > 10 && rs.getInt(rs.getColumnIndex("mode")) < 3) {
									r2.setMode(3);
									r2.setModeName("多项选择题");
								}

								page.questions.add(r2);

								rs.moveToNext();
							}
						}
						if (rs != null) {
							rs.close();
						}
					} catch (Exception e) {
					}
				}
			}
			page.questionCount = page.questions.size();
		}

		((MainApplication) page.getApplication()).setRecords(page.questions);

		// page.questions is handed to the application first, so the handler receiving
		// MSG_LOAD_QUESTION 50 ms later sees the finished list.
		Message message = new Message();
		message.what = page.MSG_LOAD_QUESTION;
		page.handler.sendMessageDelayed(message, 50);
	}
}
