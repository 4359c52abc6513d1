package com.privevan.app.stylhunt.model;

/**
 * How CardContainer lays out its cards: Ordered stacks them straight, Disordered gives each a
 * random tilt.
 */
public class Orientations {

    /**
     * Ordered is CardContainer's default; a tilt applies only to cards built afterwards.
     */
    public enum Orientation {
        Ordered, Disordered
    }
}
