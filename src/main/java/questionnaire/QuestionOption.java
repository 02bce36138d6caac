/*
 * Plain mutable bean; check starts false and relates stays null until filled.
 */
package questionnaire;

import java.util.ArrayList;

import app.question.RelatedItem;

/** One option of a questionnaire question, and whether the user has ticked it. */
public class QuestionOption {
    public String id;
    public String name;
    public ArrayList<RelatedItem> relates;
    public boolean check;
}
