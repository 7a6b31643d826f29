/*
 * Runs on the chart page's handler and, in case 262, swaps the progress bar for the pie chart and
 * fills in the practice statistics. It reads totalCount, correctCount and wrongCount, which
 * ChartStatsLoader filled in on its background thread. From these it derives unansweredCount, then
 * rebuilds the chart data from the same counts.
 */
package com.solnerel.kuaiji.api;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.ChartData;

class ChartStatsHandler extends Handler {
    final Page_Chart3 chart;

    ChartStatsHandler(Page_Chart3 chart) {
        this.chart = chart;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 262:
                chart.pb.setVisibility(View.GONE);
                chart.pieChart.setVisibility(View.VISIBLE);
                // For example, 200 questions with 30 right and 10 wrong leave 160 unanswered.
                chart.unansweredCount = chart.totalCount - chart.correctCount
                        - chart.wrongCount;
                // The rates are written only when at least one question was answered, which keeps
                // the right and error divisors above zero. Integer division truncates. With 200
                // questions, 30 right and 10 wrong this gives 20%, 75% and 25%. With 1 right and 2
                // wrong it shows 33% and 66%.
                if (!(chart.correctCount == 0 && chart.wrongCount == 0)) {
                    ((TextView) chart.findViewById(R.id.practice_done_rate))
                            .setText((chart.correctCount + chart.wrongCount)
                                    * 100 / chart.totalCount+ "%");
                    ((TextView) chart.findViewById(R.id.practice_right_rate))
                            .setText(chart.correctCount * 100
                                    / (chart.correctCount + chart.wrongCount)
                                    + "%");
                    ((TextView) chart.findViewById(R.id.practice_error_rate))
                            .setText(chart.wrongCount * 100
                                    / (chart.correctCount + chart.wrongCount)
                                    + "%");
                }
                ((TextView) chart.findViewById(R.id.practice_done_count))
                        .setText(chart.correctCount + chart.wrongCount + "");
                ((TextView) chart.findViewById(R.id.practice_right_count))
                        .setText(chart.correctCount + "");
                ((TextView) chart.findViewById(R.id.practice_error_count))
                        .setText(chart.wrongCount + "");
                // The chart data is built only after the counts are final, and setupChart applies
                // it to the pieChart made visible above.
                ChartData chartData = chart.buildChartData(3, 100.f);
                chart.setupChart(chart.pieChart, chartData);
                break;
        }
    }
}
