/*
 * Carries one file for a multipart upload: its filename, raw bytes and content type.
 */
package br.com.selvenex.smartpromo.services.requests

class FSPFileDataPart(var name: String, var data: ByteArray, var type: String)
