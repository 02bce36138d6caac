package com.welreno.im.event

/** Posted when the choices of a multiple-choice question change: what the input shows and what is chosen. */
class MultipleSelectedEvent(
        val title: String?,
        val othersState: OthersState?,
        val multipleAnswerBean: MultipleAnswerBean?,
        val recoverInput: Boolean,
        val isFromInputPanel: Boolean)
