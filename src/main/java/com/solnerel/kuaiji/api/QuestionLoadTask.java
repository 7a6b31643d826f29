/*
 * Loads the current Page_Topic's questions from its SQLite database into topic.questions, then
 * reports back through topic.handler. topic.mode picks the queries. Mode 9 fetches the question
 * ids listed in topic.key, modes -1 and 7 gather wrong answers or favorites from three tables, and
 * the other modes query the keyPrefix table by chapter, keyword, random sample or page. Each row
 * becomes a Record with cleaned option HTML and a mode recomputed for multi-answer items. The
 * finished list goes to MainApplication, and a delayed message carries either a failure or the
 * start page. topic.database and topic.questions must be non-null before run is called.
 */
package com.solnerel.kuaiji.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Message;

import com.solnerel.data.Record;

final class QuestionLoadTask implements Runnable {
	QuestionLoadTask(Page_Topic page_Topic) {
		topic = page_Topic;
	}

	/**
	 * Rows are appended to topic.questions without clearing it, so anything already in the list
	 * stays ahead of the new rows. Exactly one result message is posted at the end.
	 */
	public void run() {
		// cursor serves the single keyPrefix query. cursor2 is reused for each per-table query and
		// for the chapter-group lookup.
		Cursor cursor = null;
		Cursor cursor2 = null;

		// Modes -1, 7 and 9 read all three question tables. Every other mode reads only the
		// keyPrefix table.
		if (topic.mode == -1 || topic.mode == 7 || topic.mode == 9) {

			// Mode 9 matches rows by quesid against the listed ids. Modes -1 and 7 use a fixed
			// filter instead.
			if (topic.mode == 9) {
				Record record;
				String placeholders = "";
				// key is a comma-separated id list: "12, 30,7" gives args {"12","30","7"} and
				// placeholders "?,?,?". An empty key still gives one empty argument.
				String ids[] = topic.key.split(",");
				String[] idArgs = new String[ids.length];
				for (int z = 0; z < ids.length; z++) {
					idArgs[z] = ids[z].trim();
					if (z == 0) {
						placeholders += "?";
					} else {
						placeholders += ",?";
					}
				}
				// Only this branch turns showAnswers on. No other branch here touches it.
				topic.showAnswers = true;
				String[] tables = new String[] { "exam", "zhenti", "zhentimoni" };
				// idx keeps counting across all three tables. The combined list is indexed 1..n,
				// ordered by table first and then by id.
				int idx = 0;
				for (int c = 0; c < tables.length; ++c) {
					// A failed query or column read on one table is dropped silently. Rows already
					// added stay, and the loop moves on to the next table.
					try {
						String sql = "select * from " + tables[c]
								+ " where quesid in(" + placeholders
								+ ")  order by id asc";
						// Every table gets the same placeholders and arguments, so an id found in
						// several tables yields one row from each.
						cursor2 = topic.database.rawQuery(sql, idArgs);

						if (cursor2.moveToFirst()) {
							do {
								idx++;
								record = new Record();
								// 题目索引
								record.setId(cursor2.getInt(cursor2
										.getColumnIndex("id")));
								record.setIndex(idx);

								// 题目显示模式
								record.setMode(cursor2
										.getInt(cursor2
												.getColumnIndex("mode")));

								// 题目模式
								record.setModeName(cursor2
										.getString(cursor2
												.getColumnIndex("modename")));
								// 题目子标题
								record.setTopQuestion(cursor2
										.getString(cursor2
												.getColumnIndex("topquestion")));
								// 题目Html
								record.setQuestion(cursor2
										.getString(cursor2
												.getColumnIndex("question")));
								// 题目答案
								record.setAnswer(cursor2
										.getInt(cursor2
												.getColumnIndex("answer")));
								// 题所属章节
								record.setChapter(cursor2
										.getInt(cursor2
												.getColumnIndex("zhangjie")));
								// 题解
								record.setExplanation(cursor2
										.getString(cursor2
												.getColumnIndex("explan")));
								// 题号
								record.setQuesId(cursor2
										.getInt(cursor2
												.getColumnIndex("quesid")));

								// 选项A
								String selectA = cursor2.getString(cursor2
										.getColumnIndex("qa")) == null ? ""
										: cursor2
												.getString(cursor2
														.getColumnIndex("qa"));
								// 选项B
								String selectB = cursor2.getString(cursor2
										.getColumnIndex("qb")) == null ? ""
										: cursor2
												.getString(cursor2
														.getColumnIndex("qb"));
								// 选项C
								String selectC = cursor2.getString(cursor2
										.getColumnIndex("qc")) == null ? ""
										: cursor2
												.getString(cursor2
														.getColumnIndex("qc"));
								// 选项D
								String selectD = cursor2.getString(cursor2
										.getColumnIndex("qd")) == null ? ""
										: cursor2
												.getString(cursor2
														.getColumnIndex("qd"));
								// Each <p> or </p> tag, attributes included, becomes <br>: "<p
								// class=x>A</p>" gives "<br>A<br>". Null options were turned into
								// "" above, so replaceAll always has a string.
								String newSelectA = selectA.replaceAll(
										"</?p[^>]*>", "<br>");
								String newSelectB = selectB.replaceAll(
										"</?p[^>]*>", "<br>");
								String newSelectC = selectC.replaceAll(
										"</?p[^>]*>", "<br>");
								String newSelectD = selectD.replaceAll(
										"</?p[^>]*>", "<br>");
								record.setOptionA(newSelectA);
								record.setOptionB(newSelectB);
								record.setOptionC(newSelectC);
								record.setOptionD(newSelectD);

								record.setMyAnswer(cursor2
										.getInt(cursor2
												.getColumnIndex("myanswer")));
								record.setFavorite(cursor2
										.getInt(cursor2
												.getColumnIndex("fav")));

								record.setLinkId(cursor2
										.getInt(cursor2
												.getColumnIndex("linkid")));

								// choice and answered start cleared on every loaded record,
								// whatever myanswer holds.
								record.choice = 0;
								record.answered = false;
								// tableName records which table this row came from.
								record.tableName = tables[c];
								// A row whose answer is above 10 and whose mode is below 3 is
								// shown as mode 3 with the multiple-choice name. The check reads
								// the raw columns again, not the record.
								if (cursor2.getInt(cursor2
										.getColumnIndex("answer")) > 10
										&& cursor2
												.getInt(cursor2
														.getColumnIndex("mode")) < 3) {
									record.setMode(3);
									record.setModeName("多项选择题");
								}
								topic.questions.add(record);

							} while (cursor2.moveToNext());
						}
					} catch (Exception e) {
					} finally {
						// Each table's cursor is closed before the next table is queried, so only
						// one per-table cursor is open at a time.
						if (cursor2 != null)
							try {
								cursor2.close();
							} catch (Exception e) {
							}
					}
				}
			} else {
				Record record;
				// mode=7 我的收藏
				String where;
				String[] tables = new String[] { "exam", "zhenti", "zhentimoni" };

				where = "answer<>myanswer AND  myanswer<>-1";
				if (topic.mode % 100 == -1)
					where = "answer<>myanswer AND  myanswer<>-1";
				else if (topic.mode % 100 == 7)
					where = "fav=1";

				int idx = 0;
				for (int c = 0; c < tables.length; ++c) {
					try {
						String sql = "select * from " + tables[c] + " where "
								+ where + "  order by id asc";
						// No arguments are bound, because where holds only constants.
						cursor2 = topic.database.rawQuery(sql, null);

						if (cursor2.moveToFirst()) {
							do {
								idx++;

								record = new Record();
								// 题目索引
								record.setId(cursor2.getInt(cursor2
										.getColumnIndex("id")));
								record.setIndex(idx);
								// 题目显示模式
								record.setMode(cursor2
										.getInt(cursor2
												.getColumnIndex("mode")));

								// 题目模式
								record.setModeName(cursor2
										.getString(cursor2
												.getColumnIndex("modename")));
								// 题目子标题
								record.setTopQuestion(cursor2
										.getString(cursor2
												.getColumnIndex("topquestion")));
								// 题目Html
								record.setQuestion(cursor2
										.getString(cursor2
												.getColumnIndex("question")));
								// 题目答案
								record.setAnswer(cursor2
										.getInt(cursor2
												.getColumnIndex("answer")));
								// 题所属章节
								record.setChapter(cursor2
										.getInt(cursor2
												.getColumnIndex("zhangjie")));
								// 题解
								record.setExplanation(cursor2
										.getString(cursor2
												.getColumnIndex("explan")));
								// 题号
								record.setQuesId(cursor2
										.getInt(cursor2
												.getColumnIndex("quesid")));

								// 选项A
								String selectA = cursor2.getString(cursor2
										.getColumnIndex("qa")) == null ? ""
										: cursor2
												.getString(cursor2
														.getColumnIndex("qa"));
								// 选项B
								String selectB = cursor2.getString(cursor2
										.getColumnIndex("qb")) == null ? ""
										: cursor2
												.getString(cursor2
														.getColumnIndex("qb"));
								// 选项C
								String selectC = cursor2.getString(cursor2
										.getColumnIndex("qc")) == null ? ""
										: cursor2
												.getString(cursor2
														.getColumnIndex("qc"));
								// 选项D
								String selectD = cursor2.getString(cursor2
										.getColumnIndex("qd")) == null ? ""
										: cursor2
												.getString(cursor2
														.getColumnIndex("qd"));
								String newSelectA = selectA.replaceAll(
										"</?p[^>]*>", "<br>");
								String newSelectB = selectB.replaceAll(
										"</?p[^>]*>", "<br>");
								String newSelectC = selectC.replaceAll(
										"</?p[^>]*>", "<br>");
								String newSelectD = selectD.replaceAll(
										"</?p[^>]*>", "<br>");
								record.setOptionA(newSelectA);
								record.setOptionB(newSelectB);
								record.setOptionC(newSelectC);
								record.setOptionD(newSelectD);

								record.setMyAnswer(cursor2
										.getInt(cursor2
												.getColumnIndex("myanswer")));
								record.setFavorite(cursor2
										.getInt(cursor2
												.getColumnIndex("fav")));

								record.setLinkId(cursor2
										.getInt(cursor2
												.getColumnIndex("linkid")));

								record.choice = 0;
								record.answered = false;
								record.tableName = tables[c];
								if (cursor2.getInt(cursor2
										.getColumnIndex("answer")) > 10
										&& cursor2
												.getInt(cursor2
														.getColumnIndex("mode")) < 3) {
									record.setMode(3);
									record.setModeName("多项选择题");
								}
								topic.questions.add(record);

							} while (cursor2.moveToNext());
						}
					} catch (Exception e) {
					} finally {
						if (cursor2 != null)
							try {
								cursor2.close();
							} catch (Exception e) {
							}
					}
				}
			}
		} else {
			// condition stays the always-true " 1=1 " unless the class lookup below finds rows.
			String condition = " 1=1 ";
			// Only random mode 3 and modes whose remainder is above 10 restrict by chapter group.
			// Modes 2, 5, 6 and 8 never read condition.
			if (topic.mode % 100 > 10 || topic.mode % 100 == 3) {
				// 取章节条件
				try {
					// Builds an IN list from the classid of each class under
					// AppGlobals.questionBank: classids 4 and 9 give " fatherid in(-1,4,9) ". The
					// leading -1 lets each classid be added with a comma in front.
					cursor2 = topic.database.rawQuery(
							"select * from class where fatherclassid ="
									+ AppGlobals.questionBank
									+ " order by ID asc", null);

					if (cursor2.moveToFirst()) {
						condition = " fatherid in(-1";
						do {
							condition += ","
									+ cursor2.getInt(cursor2
											.getColumnIndex("classid"));
						} while (cursor2.moveToNext());
						condition += ") ";
					}
				} catch (Exception e) {
				} finally {
					if (cursor2 != null)
						try {
							cursor2.close();
						} catch (Exception e) {
						}
				}
			}
			try {
				String sql = "";
				Record record;
				// The chain is keyed on mode % 100, so mode 112 and mode 12 build the same query.
				if (topic.mode % 100 == 2) {
					sql = "select * from " + topic.keyPrefix
							+ " where zhangjie=" + topic.chapterId
							+ " order by quesid asc";
					// Mode 2 lists one chapter, the rows whose zhangjie equals chapterId, in
					// question-number order.
					cursor = topic.database.rawQuery(sql, null);

				} else if (topic.mode % 100 == 8) {
					// Mode 8 takes every row whose fatherid is chapterId, sorted by chapter and
					// then by question number.
					sql = "select * from " + topic.keyPrefix + " where fatherid="
							+ topic.chapterId
							+ " order by zhangjie,quesid asc";
					cursor = topic.database.rawQuery(sql, null);

				} else if (topic.mode % 100 == 3) {
					// Picks up to 100 rows in random order from the selected chapter groups, so
					// each run can give a different set.
					sql = "select * from " + topic.keyPrefix + " where "
							+ condition + "  order BY RANDOM() limit 100";
					cursor = topic.database.rawQuery(sql, null);

				} else if (topic.mode % 100 == 5) {
					// There is no ORDER BY here, so rows come back in whatever order SQLite
					// returns them.
					sql = "select * from " + topic.keyPrefix + " where zhangjie="
							+ topic.chapterId + "";
					cursor = topic.database.rawQuery(sql, null);

				} else if (topic.mode % 100 == 6) {// 按关键字搜索
					// The keyword is bound as a LIKE pattern. chapterId serves as the row limit
					// here.
					sql = "select * from " + topic.keyPrefix + " where explan like ?"
							+ " order by id asc limit "
							+ topic.chapterId + "";
					cursor = topic.database.rawQuery(sql,
							new String[] { "%" + topic.key + "%" });

				} else if (topic.mode % 100 == -1) {
					// The -1 and 7 remainders are reached only by modes such as -101 or 107,
					// because -1 and 7 themselves take the outer branch. Both queries read only
					// exam.
					sql = "select * from exam where answer<>myanswer AND  myanswer<>-1 order by zhangjie asc";
					cursor = topic.database.rawQuery(sql, null);

				} else if (topic.mode % 100 == 7) {
					sql = "select * from exam where fav=1  order by id asc";
					cursor = topic.database.rawQuery(sql, null);

				} else if (topic.mode % 100 == 12) {// 分页
					// Page size is AppGlobals.pageSize and the page number is chapterId %
					// 100. With size 20 and chapterId 3 the offset is 60, giving rows 61-80.
					// This mode always reads exam.
					sql = "select * from exam where " + condition
							+ "  order by zhangjie,quesid asc limit "
							+ AppGlobals.pageSize + " offset "
							+ AppGlobals.pageSize * (topic.chapterId % 100);
					cursor = topic.database.rawQuery(sql, null);
				} else if (topic.mode % 100 == 13) {
					// Modes 13, 14, 18, 19 and 20 page through rows whose mode column is 1 to 5 in
					// turn, and mode 21 pages through rows with a linkid. condition starts with a
					// space, so "and" followed by condition forms valid SQL.
					sql = "select * from " + topic.keyPrefix + " where mode=1 and"
							+ condition+ " order by zhangjie,quesid asc limit "
							+ AppGlobals.pageSize
							+ " offset "
							+ AppGlobals.pageSize
							* (topic.chapterId % 100);
					cursor = topic.database.rawQuery(sql, null);
					
				} else if (topic.mode % 100 == 14) {
					sql = "select * from " + topic.keyPrefix + " where mode=2 and"
							+  condition+ " order by zhangjie,quesid asc limit "
							+ AppGlobals.pageSize
							+ " offset "
							+ AppGlobals.pageSize
							* (topic.chapterId % 100);
					cursor = topic.database.rawQuery(sql, null);
					
				} else if (topic.mode % 100 == 18) {
					sql = "select * from " + topic.keyPrefix + " where mode=3 and"
							+ condition + " order by zhangjie,quesid asc limit "
							+ AppGlobals.pageSize
							+ " offset "
							+ AppGlobals.pageSize
							* (topic.chapterId % 100);
					cursor = topic.database.rawQuery(sql, null);
				} else if (topic.mode % 100 == 19) {
					sql = "select * from " + topic.keyPrefix + " where mode=4 and"
							+ condition + " order by zhangjie,quesid asc limit "
							+ AppGlobals.pageSize
							+ " offset "
							+ AppGlobals.pageSize
							* (topic.chapterId % 100);
					cursor = topic.database.rawQuery(sql, null);
				} else if (topic.mode % 100 == 20) {
					sql = "select * from " + topic.keyPrefix + " where mode=5 and"
							+  condition +" order by zhangjie,quesid asc limit "
							+ AppGlobals.pageSize
							+ " offset "
							+ AppGlobals.pageSize
							* (topic.chapterId % 100);
					cursor = topic.database.rawQuery(sql, null);
				}else if (topic.mode % 100 == 21) {
					sql = "select * from " + topic.keyPrefix + " where linkid<>-1 and"
							+ condition + " order by zhangjie,quesid asc limit "
							+ AppGlobals.pageSize
							+ " offset "
							+ AppGlobals.pageSize
							* (topic.chapterId % 100);
					cursor = topic.database.rawQuery(sql, null);
				}
				if (cursor.moveToFirst()) {
					int idx = 0;
					// idx counts rows from 1 in cursor order.
					do {
						idx++;
						record = new Record();
						// 题目索引
						record.setId(cursor.getInt(cursor.getColumnIndex("id")));

						// The index uses the whole chapterId, while the offset uses chapterId
						// % 100. With size 20 and chapterId 3 the first row gets index 61.
						if (topic.mode > 10) {
							// 分页时索引从当前页的起始位置算起
							record.setIndex(AppGlobals.pageSize * topic.chapterId + idx);
						} else {
							record.setIndex(idx);
						}
						// 题目显示模式
						record.setMode(cursor.getInt(cursor.getColumnIndex("mode")));

						// 题目模式
						record.setModeName(cursor.getString(cursor.getColumnIndex("modename")));
						// 题目子标题
						record.setTopQuestion(cursor.getString(cursor.getColumnIndex("topquestion")));
						// 题目Html
						record.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
						// 题目答案
						record.setAnswer(cursor.getInt(cursor.getColumnIndex("answer")));
						// 题所属章节
						record.setChapter(cursor.getInt(cursor.getColumnIndex("zhangjie")));
						// 题解
						record.setExplanation(cursor.getString(cursor
								.getColumnIndex("explan")));
						// 题号
						record.setQuesId(cursor.getInt(cursor .getColumnIndex("quesid")));

						// 选项A
						String selectA = cursor.getString(cursor .getColumnIndex("qa")) == null ? ""
								: cursor.getString(cursor.getColumnIndex("qa"));
						// 选项B
						String selectB = cursor.getString(cursor
								.getColumnIndex("qb")) == null ? ""
								: cursor.getString(cursor.getColumnIndex("qb"));
						// 选项C
						String selectC = cursor.getString(cursor
								.getColumnIndex("qc")) == null ? ""
								: cursor.getString(cursor.getColumnIndex("qc"));

						// 选项D
						String selectD = cursor.getString(cursor
								.getColumnIndex("qd")) == null ? ""
								: cursor.getString(cursor.getColumnIndex("qd"));

						String newSelectA = selectA.replaceAll("</?p[^>]*>",
								"<br>");
						String newSelectB = selectB.replaceAll("</?p[^>]*>",
								"<br>");
						String newSelectC = selectC.replaceAll("</?p[^>]*>",
								"<br>");
						String newSelectD = selectD.replaceAll("</?p[^>]*>",
								"<br>");
						record.setOptionA(newSelectA);
						record.setOptionB(newSelectB);
						record.setOptionC(newSelectC);
						record.setOptionD(newSelectD);

						// myanswer -1 marks an unanswered question. ExitSaveClickListener counts
						// any other value as answered.
						record.setMyAnswer(cursor.getInt(cursor
								.getColumnIndex("myanswer")));
						record.setFavorite(cursor.getInt(cursor
								.getColumnIndex("fav")));

						record.setLinkId(cursor.getInt(cursor
								.getColumnIndex("linkid")));
						record.choice = 0;
						record.answered = false;
						// In these modes every row is tagged with keyPrefix.
						record.tableName = topic.keyPrefix;
						
						if (cursor.getInt(cursor
								.getColumnIndex("answer")) > 10
								&& cursor.getInt(cursor
										.getColumnIndex("mode")) < 3) {
							record.setMode(3);
							record.setModeName("多项选择题");
						}
						topic.questions.add(record);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					try {
						cursor.close();
					} catch (Exception e) {
					}
			}

		}
		((MainApplication) (topic.getApplication()))
				.setRecords(topic.questions);
		// pageCount follows the list size, so it includes any rows that were in topic.questions
		// before this run.
		topic.pageCount = topic.questions.size();
		// An empty result posts msgTopicFailed and leaves page unchanged.
		if (topic.pageCount <= 0) {
			Message msgx = new Message();
			msgx.what = topic.msgTopicFailed;
			topic.handler.sendMessageDelayed(msgx, 50);

		} else {
			// Saved positions are restored only for chapter and paged lists. Modes 6, -1, 7, 9 and
			// 3 keep topic.page as it was.
			if (topic.mode != 6 && topic.mode != -1 && topic.mode != 7
					&& topic.mode != 9 && topic.mode != 3) {
				SharedPreferences mySP = topic.getSharedPreferences("myflag",
						Context.MODE_PRIVATE);
				// The position is saved per saveTag, so each list keeps its own. It defaults to
				// 0.
				topic.page = mySP.getInt("pagenow_"+ topic.saveTag, 0);
			}

			// A page past the end falls back to 0: with 30 questions loaded, a saved page of 45
			// becomes 0.
			if (topic.page > topic.pageCount-1)
				topic.page = 0;

			Message msgx2 = new Message();
			msgx2.arg1 = topic.page;
			msgx2.what = topic.msgTopicLoaded;

			// Both outcomes wait 50 ms. On success the handler gets the start page in arg1.
			topic.handler.sendMessageDelayed(msgx2, 50);
		}
	}

	final Page_Topic topic;
}
