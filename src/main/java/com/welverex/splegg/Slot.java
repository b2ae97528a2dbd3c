package com.welverex.splegg;

/**
 * Fourteen fixed constants. Each ordinal is its number minus one, e.g. slot5 has ordinal 4.
 */
public enum Slot
{
  slot1,  slot2,  slot3,  slot4,  slot5,  slot6,  slot7,  slot8,  slot9,  slot10,  slot11,  slot12,  slot13,  slot14;
}
