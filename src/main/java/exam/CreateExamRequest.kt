package exam

/** Opens an exam of a paper for the user. */
class CreateExamRequest {
    var name: String? = null
    var questionPaperId: String? = null
    var type: String? = null
    var uid: String? = null
}
