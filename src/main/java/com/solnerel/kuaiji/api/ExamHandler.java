/*
 * Drives the exam page from messages: loading done, timer display, page reload, moving to the next
 * question, and the ways an exam ends. Case 262 records exam.startTime and starts the
 * CountdownThread. Case 1929 measures the remaining time from that start, and 1928 measures the
 * time used from it. Cases 1926 and 1927 mark the exam ended and show a dialog. Case 1928 scores
 * the answers, saves them through exam.saveResult and opens Page_ExamResult.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

class ExamHandler extends Handler {
    final Page_Exam3 exam;

    ExamHandler(Page_Exam3 exam) {
        this.exam = exam;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void handleMessage(Message msg) {
        String data;
        switch (msg.what) {
            case 264:
                exam.questionView.reload();
                break;

            case 1:
                exam.nextQuestion();
                break;
            case 1926:
                exam.examEnded = true;
                data = "你已经错了6道题，考试不及格！！！";
                exam.showDialog(exam, exam.findViewById(R.id.btn_pages),
                        data, 2);
                break;
            case 1927:
                exam.examEnded = true;
                data = "您已经用完了考试时间，请交卷！";
                exam.showDialog(exam, exam.findViewById(R.id.btn_pages),
                        data, 2);
                break;
            case 1928: {// 交卷
                exam.examEnded = true;

                // Elapsed milliseconds are split into h:m:s, and % 86400 drops whole days. For
                // example, 3725000 ms is 3725 s, giving h 1, m 2, s 5. Only m and s go through
                // padZero, never the hours.
                long usedTime = System.currentTimeMillis()
                        - exam.startTime;
                long h = usedTime / 1000 % 86400 / 3600;
                long m = usedTime / 1000 % 86400 % 3600 / 60;
                long s = usedTime / 1000 % 86400 % 3600 % 60;

                String sm = exam.padZero(String.valueOf(m));
                String ss = exam.padZero(String.valueOf(s));

                data = h + ":" + sm + ":" + ss;


                int marks = 0;

                String questionRecord = "";

                // A question adds its score only when getAnswer equals getMyAnswer. The record
                // joins "id,myAnswer" pairs with "|". For example, ids 11 and 12 answered 2 and 3
                // give "11,2|12,3".
                for (int i = 0; i < exam.questions.size(); i++) {
                    if (exam.questions.get(i).getAnswer() == exam.questions.get(i).getMyAnswer())
                        marks += exam.questions.get(i).getScore();
                    if (i == 0)
                        questionRecord += exam.questions.get(i).getId() + ","
                                + exam.questions.get(i).getMyAnswer();
                    else
                        questionRecord += "|" + exam.questions.get(i).getId() + ","
                                + exam.questions.get(i).getMyAnswer();

                }

                // 保存结果
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy年MM月dd日 HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String now = formatter.format(curDate);
                exam.saveResult(AppGlobals.questionBank + "", marks + "", data
                        + "", now, questionRecord);

                // The result page receives score, mode and the used time as "times". The exam page
                // itself is not finished here.
                Intent result = new Intent();
                result.setClass(exam, Page_ExamResult.class);

                // 把本次成绩传递给成绩评定类
                Bundle bundleData = new Bundle();
                bundleData.putInt("score", marks);
                bundleData.putInt("mode", exam.mode);
                bundleData.putCharSequence("times", data);
                result.putExtras(bundleData);

                exam.startActivity(result);
                exam.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case 262:

                exam.loadingAnimation.stop();
                exam.progressLayout.setVisibility(View.GONE);
                // Case 1929 writes into hintView and measures from startTime, so both are set here
                // before the countdown thread is started.
                exam.hintView = (TextView) exam.findViewById(R.id.fenlei_name);
                exam.startTime = System.currentTimeMillis();
                exam.new CountdownThread().start();
                exam.pageNumberView = (TextView) exam.findViewById(R.id.pages);
                exam.setupPager(0);
                break;
            case 1929:
                long currentTime = System.currentTimeMillis();
                // For example, a timeLimit of 5400000 with 600000 ms elapsed leaves 4800000 ms,
                // which is 4800 s: hh 1, mm 20, ss 0. At zero or below, the text is left as it
                // was.
                exam.remainingTime = exam.timeLimit
                        - (currentTime - exam.startTime);
                if (exam.remainingTime > 0) {
                    long hh = exam.remainingTime / 1000 % 86400 / 3600;
                    long mm = exam.remainingTime / 1000 % 86400 % 3600 / 60;
                    long ss = exam.remainingTime / 1000 % 86400 % 3600 % 60;
                    String smm = exam.padZero(String.valueOf(mm));
                    String mss = exam.padZero(String.valueOf(ss));

                    String displayTime = hh + ":" + smm + ":" + mss;// 更新显示
                    exam.hintView.setText(displayTime);
                }
                break;
            default:
                break;
        }
    }
}
