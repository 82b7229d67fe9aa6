/*
 * Kinds of work; the tests expect NONE, GET_LIST_DOWNLOADDING and SEND_FILE answered once.
 */
package com.ralrivo.core.service.v2;

/**
 * What a request asks the service to do.
 */
public enum TypeServer {
	NONE, GET_LIST_DOWNLOADDING, GET_CONTENT_STRING, DOWNLOAD_FILE, SEND_FILE
}
