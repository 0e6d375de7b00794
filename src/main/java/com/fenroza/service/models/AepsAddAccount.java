package com.fenroza.service.models;

import java.io.Serializable;

/**
 * Reply of getAepsWithdrawAccount. No screen sends that call, so no reply field is read.
 */
public class AepsAddAccount implements Serializable {
}
