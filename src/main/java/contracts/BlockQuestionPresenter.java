package contracts;

import com.valtevel.woworker.beans.BlockQuestion;

import java.util.ArrayList;

/**
 * What the question rows, the block comment and the block actions of a period block call back on.
 */
public interface BlockQuestionPresenter {
    boolean hasChanges();

    void saveBlockQuestions(int blockId, ArrayList<BlockQuestion> questions);

    /**
     * Sending and saving take the same arguments, and the block comment goes with either.
     */
    void sendQuestions(String commentText, int periodBlockId, ArrayList<BlockQuestion> questions);

    void saveQuestions(String commentText, int periodBlockId, ArrayList<BlockQuestion> questions);

    void updateComment(String commentText, String date);

    void selectQuestion(BlockQuestion blockQuestion);

    void removeQuestion(BlockQuestion blockQuestion);
}
