/*
 * Holds an empty main method; running it does nothing.
 */
package com.galriza.doya.testunit;

public class MainTest {

    public static void main(String[] args) {
    }

}
