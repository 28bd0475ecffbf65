/*
 * Carries a generated code together with the length and mode it was generated with. It is a plain
 * bean with a no-argument constructor and setters, so a mapper can fill it field by field.
 */
package com.ixmelia.ilock.android.rest.dto;

import com.ixmelia.ilock.android.util.CodeGenerationMode;

public class CodeGenerationInfo {

    private String generatedCode;
    /**
     * Stored on its own. Nothing in this class ties it to the actual length of generatedCode.
     */
    private int length;
    private CodeGenerationMode mode;

    public CodeGenerationInfo() {
    }

    public CodeGenerationInfo(String generatedCode, int length, CodeGenerationMode mode) {
        this.generatedCode = generatedCode;
        this.length = length;
        this.mode = mode;
    }

    public String getGeneratedCode() {
        return generatedCode;
    }

    public void setGeneratedCode(String generatedCode) {
        this.generatedCode = generatedCode;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public CodeGenerationMode getMode() {
        return mode;
    }

    public void setMode(CodeGenerationMode mode) {
        this.mode = mode;
    }

}
