package com.evtano.Radius;

/**
 * Picks a class, as BookInfoSelect does, and opens its exam routine.
 */
public class StudentExamRoutineSelect extends BookInfoSelect {
    {
        next = ExamRoutine.class;
        title = "Exam Routine";
    }
}
