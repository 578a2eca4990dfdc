package telbera.presenter;

import javax.swing.SwingUtilities;

import telbera.calculations.MultipleSequenceAlignment;
import telbera.calculations.MultipleSequenceAnalysis;
import telbera.model.AnalysisOptions;

/**
 * Runs the similarity analysis on a thread of its own, then tells the callback on the Swing event
 * thread.
 */
public class SimilarityParametersWorker {

    /**
     * Told when the analysis is done; only the presenter has a compute button to bring back.
     */
    public interface SimilarityParametersWorkerCallback {
        /**
         * Empty by default, so a callback without a button only has to implement
         * onSimilarityParametersComputed.
         */
        default void setSimilarityPlotComputeButtonDone() {
        }

        void onSimilarityParametersComputed();
    }

    /** The thread is not a daemon, so the batch's main may return before it ends. */
    public SimilarityParametersWorker(final MultipleSequenceAlignment multipleSequenceAlignment,
            final AnalysisOptions analysisOptions, final SimilarityParametersWorkerCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                // If analyze throws, this thread ends and the callback is never told.
                MultipleSequenceAnalysis.analyze(multipleSequenceAlignment, analysisOptions);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // The button is restored before the result is handled, on the event
                        // thread.
                        callback.setSimilarityPlotComputeButtonDone();
                        callback.onSimilarityParametersComputed();
                    }
                });
            }
        }).start();
    }
}
