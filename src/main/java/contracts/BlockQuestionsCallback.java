package contracts;

import com.valtevel.woworker.beans.BlockQuestion;

import java.util.ArrayList;

/**
 * Saves or sends a block's questions for the block detail presenter.
 */
public interface BlockQuestionsCallback {
    /**
     * Only sendBlock takes the comment text, and both take sendSign.
     */
    void sendBlock(int periodId, int periodBlockId, ArrayList<BlockQuestion> blockQuestions,
                   String commentText, boolean sendSign);

    void saveBlock(int periodId, int periodBlockId, ArrayList<BlockQuestion> blockQuestions,
                   boolean sendSign);

    /**
     * The presenter that results are reported back to.
     */
    void attachView(BlockDetailView presenter);
}
