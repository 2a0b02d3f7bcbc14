package unnamed

/**
 * EventBus event: the answer the user picked for a question card in the order chat.
 */
class QuestionAnswerEvent(val questionId: String, val answer: String)
