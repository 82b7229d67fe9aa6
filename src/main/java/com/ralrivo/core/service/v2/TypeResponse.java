/*
 * States a request reports; the tests treat START and RUNNING as unfinished.
 */
package com.ralrivo.core.service.v2;

/**
 * The state that a broadcast reports.
 */
public enum TypeResponse {
	NONE, LISTDOWNDING, START, RUNNING, END, FAIL
}
