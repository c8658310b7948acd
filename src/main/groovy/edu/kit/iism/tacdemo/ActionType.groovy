package edu.kit.iism.tacdemo

/** The action that a competition or product message asks for. */
enum ActionType { CREATE, UPDATE }
