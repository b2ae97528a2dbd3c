package com.welverex.splegg;

/**
 * Fourteen fixed constants, each named after the setting it picks: the game phases (scoreboard,
 * timers), the player limits, a title's text and the event a title shows on. slot5, slot13 and
 * slot14 pick no setting.
 */
public enum Slot
{
  INGAME,  LOBBY,  COUNTDOWN,  MIN_PLAYERS,  slot5,  MAX_PLAYERS,  TITLE,  SUBTITLE,  WIN,  LEAVE,  JOIN,  START,  slot13,  slot14;
}
