package com.eldero.complat.entity;

/**
 * Stand-in for the platform's Right entity (outside code, not part of this project):
 * one right of a user, as module, function and dynamic id.
 */
public class Right {

	private final String moduleId;
	private final String functionId;
	private final String dynamicId;

	public Right(String moduleId, String functionId, String dynamicId) {
		this.moduleId = moduleId;
		this.functionId = functionId;
		this.dynamicId = dynamicId;
	}

	public String getModuleId() {
		return moduleId;
	}

	public String getFunctionId() {
		return functionId;
	}

	public String getDynamicId() {
		return dynamicId;
	}
}
