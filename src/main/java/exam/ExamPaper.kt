package exam

/**
 * Response of the pre-exam question paper request (cms/exam/api/v1/exams/lingxi/pre-exam-question-paper).
 */
class ExamPaper
