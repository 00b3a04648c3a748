/*
 * Drives one enemy type each frame through one of two state machines, picked by the action table
 * entry for its action type: entry 7 runs updateAttack, which also updates a boss bar and spawns
 * minions, and entry 9 runs updateBehavior. Both start by loading stats and params through
 * readParam the first time tryEnterState accepts the first flag value. On later frames they handle
 * a hit when tryEnterState accepts the second flag value, run physics and contact damage, then
 * switch on phase, mostly acting when events.has(4) reports that the current action has ended. The
 * params slots carry counters and markers between frames, and canReachTarget and shouldRetreat
 * supply the reach and turn-back tests the phases use.
 */
package unnamed;

public class EnemyBehavior extends Unit {
  @Override
  public byte[][] getSaveLayout() {
     // When MainCanvas.checkValue0Mismatch is true no layout is returned; otherwise there are two
     // rows: savedFields, then an empty array.
     if (MainCanvas.checkValue0Mismatch()) {
        return null;
     }
      return new byte[][]{savedFields, new byte[0]};
   }

   @Override
   public void onReset() {
      // The pending work and actions are cleared and the bits are set before super.onReset runs,
      // so the superclass reset sees them.
      if (hasFlag(8)) {
         clearPending();
         clearActions();
         stateFlags |= 0x1000001;
      }

      super.onReset();
   }

   @Override
   public boolean enterPhase(int state) {
      super.enterPhase(state);

      // There is no case but default, so after the superclass has entered the phase the result is
      // false for every phase, and the superclass result is dropped.
      switch(phase) {
      default:
         return false;
      }
   }

   @Override
   public boolean updateMode() {
      // attackPending is cleared after either branch, and also when the table entry is neither 7
      // nor 9, but only on frames where the superclass returned true.
      if (!super.updateMode()) {
         return false;
      } else {
         switch(Tables.actionTable[actionType]) {
         case 7:
            updateAttack();
            break;
         case 9:
            updateBehavior();
         }

         attackPending = false;
         return true;
      }
   }

   public void updateBehavior() {
        // This branch runs only when tryEnterState accepts this flag value; the other branches
        // below handle every later frame.
        if (tryEnterState(1074266112)) {
         clearFlags(-2147483392);
         setFlags(1074266112);
         enterPhase(0);
         initStats();
         // load tuning values from the parameter table
         stats[0] = stats[1] = readParam(16413);
         stats[4] = readParam(16414);
         stats[5] = readParam(16416);
         stats[36] = readParam(16426);
         stats[37] = readParam(16427);
         stats[38] = readParam(16425);
         stats[39] = readParam(16423);
         stats[40] = readParam(16424);
         params[3] = readParam(16415);
         params[0] = readParam(16419);
         params[1] = readParam(16418);
         params[2] = readParam(16417);
         params[4] = readParam(16421);
      } else if (params[7] == 1) {
         setFlags(-2147483392);
      } else {
         Player player = MainCanvas.player;
         // A hit with stats[0] at or below zero leads to phase 4 with action 13, otherwise to
         // phase 5. Consuming event 4 keeps the new phase from acting on an action end from before
         // the hit. Event 8 raised here is consumed again when phase 5 hands back to phase 9.
         if (tryEnterState(1074790400)) {
            if (stats[0] <= 0) {
               enterPhase(4);
               setAction(13);
            } else {
               enterPhase(5);
            }

            setFlags(1074790400);
            events.consume(4);
            events.raise(8);
            if (!isInRange(player)) {
               clearTarget();
            }
         }

         computeBounds(1, bounds);
         clampBounds(bounds, facing(), 0);
         // Positions are shifted by 8 elsewhere, so this nudge is 30 by 3 whole units (7680 >> 8,
         // 768 >> 8), and it is applied only while airborne and still.
         if (!grounded && velX == 0 && velY == 0) {
            velX = 7680;
            velY = 768;
         }

         updatePhysics();
         boolean canReach = canReachTarget(facing(), params[1], 50);
         boolean inContact = touching(player);
         ++timer;
         // Damage is params[3] less the player's stats[5], but never below 1: with 5 against 8 it
         // is max(1, -3) = 1. It needs a positive params[3] and this unit still alive.
         if (inContact && params[3] > 0 && stats[0] > 0 && player.canHit(Math.max(1, params[3] - player.stats[5]))) {
            player.stunTimer = 15;
         }

         switch(phase) {
         case 0:
         case 1:
         case 2:
            // Patrol: while walking with action 7, a turn-back from shouldRetreat switches to
            // action 5 and marks params[5]; when that action ends, action 9 runs, and its end
            // returns to walking.
            if (actionId == 7) {
               if (shouldRetreat(params[2])) {
                  setAction(5);
                  params[5] = 1;
               }
            } else if (actionId == 9) {
               if (events.has(4)) {
                  clearTarget();
                  setAction(7);
               }
            } else if (actionId == 5 && events.has(4) && params[5] == 1) {
               setAction(9);
               params[5] = 0;
            }

            // The unit stays in patrol unless the player is touching it or reachable ahead; either
            // one moves it to phase 9.
            if (!inContact && !canReach) {
               break;
            }

            if (!isInRange(player) && timer > 15) {
               clearTarget();
               timer = 0;
            }

            enterPhase(9);
            break;
         case 3:
            // With params[4] at 1 a spawn is tried on every frame spent in phase 3. It uses the
            // corner of box 2 shifted into fixed point, needs a box with nonzero width and height,
            // and passes stats[4] on to the spawned unit.
            if (params[4] == 1) {
               short spawnId = readParam(16422);
               if (spawnId >= 0) {
                  computeBounds(2, bounds);
                  if (bounds[0] != bounds[2] && bounds[1] != bounds[3]) {
                     Unit spawned = spawn(spawnId, bounds[0] << 8, bounds[1] << 8, facing() == -1);
                     if (spawned != null) {
                        spawned.stats[4] = stats[4];
                     }
                  }
               }
            } else {
               handleIdle();
            }

            if (events.has(4)) {
               // A roll above 40 on RandomUtil.range(0, 100) starts an attack combo in phase 10,
               // with params[6] counting its swings from zero.
               if (canAttack && !isBlocked && RandomUtil.range(0, 100) > 40) {
                  enterPhase(10);
                  setAction(8);
                  params[6] = 0;
               } else {
                  enterPhase(9);
                  setAction(5);
               }
            }
            break;
         case 4:
            if (events.has(4)) {
               params[7] = 1;
               setFlags(-2147483640);
            }
            break;
         case 5:
            if (events.has(4)) {
               // Each end of an action moves actions 2, 12 and 6 one step along; actions 0 and 1
               // return to phase 9 at once.
               if (actionId != 0 && actionId != 1) {
                  if (actionId == 2) {
                     setAction(12);
                  } else if (actionId == 12) {
                     setAction(6);
                  } else if (actionId == 6) {
                     enterPhase(9);
                     setAction(5);
                     events.consume(8);
                  }
               } else {
                  enterPhase(9);
                  setAction(5);
                  events.consume(8);
               }
            }
            break;
         case 9:
            // Chase: the target is dropped only after more than 30 frames out of range, and timer
            // restarts from zero.
            if (!isInRange(player) && events.has(4) && timer > 30) {
               clearTarget();
               timer = 0;
            }

            if (!canReach) {
               enterPhase(0);
               setAction(7);
            } else if (Math.abs(player.posX - posX) > params[0] << 8) {
               if (actionId != 7 && !isAggressive && (events.has(4))) {
                  setAction(7);
               }
            } else if (events.has(4) || stance == 5) {
               enterPhase(3);
               // The chance is readParam(16420) out of 1000: at 250, roughly a quarter of the
               // attacks use action 15 instead of 10.
               if (RandomUtil.range(0, 1000) < readParam(16420)) {
                  setAction(15);
               } else {
                  setAction(10);
               }
            }
            break;
         case 10:
            if (events.has(4)) {
               // The counter is 1 after the first swing, so a further swing happens only when
               // RandomUtil.range(1, 2) returns more than 1 and the unit can still attack. An
               // unreachable target sends it back to patrol.
               ++params[6];
               setAction(8);
               if (params[6] < RandomUtil.range(1, 2) && canAttack && !isBlocked) {
                  if (!canReach) {
                     enterPhase(0);
                     setAction(7);
                  }
               } else {
                  enterPhase(9);
                  if (RandomUtil.range(0, 100) > 40) {
                     setAction(7);
                  } else {
                     setAction(5);
                  }
               }
            }
         }

      }
   }

   /**
    * Positions become whole units with >> 8. The target must lie on the side given by direction
    * (the same x counts), with box centres closer vertically than maxHeightDiff. For selfX 100,
    * targetX 140 and direction 1 the product is 40, so it passes; with direction -1 it is -40 and
    * fails. The horizontal gap must also be under maxDistance, and then a clear path is needed
    * from this unit's top to the target's bottom or top edge.
    */
   public boolean canReachTarget(int direction, int maxDistance, int maxHeightDiff) {
      int selfX = posX >> 8;
      int selfY = posY >> 8;
      computeBounds(1, bounds);
      Unit target = MainCanvas.player;
      int targetX = target.posX >> 8;
      int targetY = target.posY >> 8;
      target.computeBounds(1, targetBounds);
      if ((targetX - selfX) * direction >= 0 && Math.abs((bounds[3] + bounds[1]) / 2 - (targetBounds[3] + targetBounds[1]) / 2) < maxHeightDiff) {
         if (Math.abs(targetX - selfX) >= maxDistance) {
            return false;
         } else {
            // bounds and targetBounds are overwritten with the target boxes here, so the earlier
            // box values are no longer held after this call.
            computeTargetBounds(1, bounds);
            target.computeTargetBounds(1, targetBounds);
            return RandomUtil.hasClearPath(selfX, selfY + bounds[1], targetX, targetY + targetBounds[3]) || RandomUtil.hasClearPath(selfX, selfY + bounds[1], targetX, targetY + targetBounds[1]);
         }
      } else {
         return false;
      }
   }

   public boolean shouldRetreat(int distance) {
      if (distance <= 0) {
         return false;
      } else {
         int x = posX >> 8;
         int lastX = lastSeenX >> 8;
         computeBounds(1, bounds);
         // The tile checked is the one just below the box's bottom edge, in the column of the edge
         // the unit faces, with 16 units per tile.
         int tileRow = bounds[3] / 16 + 1;
         int tileCol = (facing() == -1 ? bounds[0] : bounds[2]) / 16;
         int tile = MainCanvas.map.tiles.tileAt(tileCol, tileRow);
         boolean solid = tile >= 10 || tile == 2;
         // True when the unit has moved more than distance units from lastSeenX and that point
         // lies behind it: x 200, lastX 120, facing 1 and distance 64 give 80 > 64 and -80 < 0.
         // With flag 8 it is also true when the unit is aggressive or the tile ahead is not one of
         // those counted as solid.
         return Math.abs(x - lastX) > distance && (lastX - x) * facing() < 0 || hasFlag(8) && (isAggressive || !solid);
      }
   }

   public void updateAttack() {
      // The same start-up as updateBehavior, but with other parameter indices and extra slots
      // params[7] to params[10], which hold the minion ids spawned in phase 3. The boss bar max is
      // set from stats[1].
      if (tryEnterState(1074266112)) {
         // load tuning values from the parameter table
         stats[0] = stats[1] = readParam(16413);
         stats[5] = readParam(16416);
         stats[4] = readParam(16414);
         stats[36] = readParam(16427);
         stats[37] = readParam(16428);
         stats[38] = readParam(16426);
         stats[39] = readParam(16424);
         stats[40] = readParam(16425);
         params[3] = readParam(16415);
         params[0] = readParam(16418);
         params[1] = readParam(16417);
         params[4] = readParam(16419);
         params[7] = readParam(16420);
         params[8] = readParam(16421);
         params[9] = readParam(16422);
         params[10] = readParam(16423);
         setFlags(1074266112);
         initStats();
         enterPhase(0);
         AudioController.setBossMaxHp(stats[1]);
         AudioController.showBossBar(1, 14);
      } else {
         // The bar's blink is rolled again every frame.
         if (rollChance(50, 50)) {
            AudioController.bossBarBlink = false;
         } else {
            AudioController.bossBarBlink = true;
         }

         Player player = MainCanvas.player;
         AudioController.setBossHp(stats[0]);
         // A hit here uses action 15 for death, and physics runs before the bounds are clamped,
         // the reverse of the order in updateBehavior.
         if (tryEnterState(1074790400)) {
            if (stats[0] <= 0) {
               enterPhase(4);
               setAction(15);
            } else {
               enterPhase(5);
            }

            setFlags(1074790400);
            events.consume(4);
            events.raise(8);
            if (!isInRange(player)) {
               clearTarget();
            }
         }

         updatePhysics();
         computeBounds(1, bounds);
         clampBounds(bounds, facing(), 0);
         if (!grounded && velX == 0 && velY == 0) {
            velX = 768;
            velY = 768;
         }

         int distance = Math.abs(player.posX - posX) >> 8;
         ++timer;
         // Contact damage is params[3] with no reduction. It is skipped during action 12 when
         // params[4] is nonzero, and a hit also forces the player into phase 5 and action 1.
         if (touching(player) && (params[4] == 0 || actionId != 12) && params[3] > 0 && stats[0] > 0 && player.canHit(params[3])) {
            player.stunTimer = 8;
            player.enterPhase(5);
            player.setAction(1);
         }

         // params[6] is set on the frame minions spawn and cleared on the next frame, so it lasts
         // one frame only.
         if (params[6] == 1) {
            params[6] = 0;
         }

         switch(phase) {
         case 0:
         case 1:
         case 2:
            if (distance > params[0]) {
               if (isInRange(player)) {
                  if (actionId != 7) {
                     setAction(7);
                  }
               } else if (events.has(4)) {
                  clearTarget();
               }
            } else {
               if (!isInRange(player)) {
                  // When out of range the unit keeps waiting for up to 10 frames, unless it is
                  // aggressive or cannot advance, and then drops the target.
                  if (timer < 10 && !isAggressive && canAdvance) {
                     break;
                  }

                  clearTarget();
               }

               if (distance < params[1]) {
                  if (RandomUtil.range(0, 100) > 50) {
                     enterPhase(3);
                     setAction(11);
                  } else {
                     enterPhase(3);
                     setAction(12);
                  }
               } else if (events.has(4)) {
                  if (actionId != 7) {
                     setAction(7);
                  }

                  // Below 30 leads to action 10, from 30 to 59 to action 12, and otherwise the end
                  // event is consumed and the unit stays in this phase.
                  int roll = RandomUtil.range(0, 100);
                  if (roll < 30) {
                     enterPhase(3);
                     setAction(10);
                  } else if (roll < 60) {
                     enterPhase(3);
                     setAction(12);
                  } else {
                     events.consume(4);
                  }
               }
            }
            break;
         case 3:
            if (params[4] != 0 && actionId == 12) {
               stunTimer = 2;
            }

            handleIdle();
            // The array is new each frame, so minion references do not carry over between frames.
            Unit[] minions = new Unit[4];
            if (actionId == 13 && canSpawn()) {
               params[6] = 1;

               for(int i = 0; i < minions.length; ++i) {
                  minions[i] = spawn(params[7 + i], true);
                  if (minions[i] != null) {
                     minions[i].setAction(1);
                  }
               }
            }

            if (events.has(4)) {
               if (params[4] == 1 && actionId == 12) {
                  int readyCount = 0;

                  // The loop stops at the first negative id. A null spawn aborts to phase 9, and
                  // only four minions at action 0 lead to action 13, so fewer ids also end in
                  // phase 9.
                  for(int i = 0; i < minions.length && params[7 + i] >= 0; ++i) {
                     minions[i] = spawn(params[7 + i], true);
                     if (minions[i] == null) {
                        enterPhase(9);
                        setAction(8);
                        params[5] = 0;
                        return;
                     }

                     if (minions[i].actionId == 0) {
                        ++readyCount;
                     }
                  }

                  if (readyCount == 4) {
                     setAction(13);
                  } else {
                     enterPhase(9);
                     setAction(8);
                     params[5] = 0;
                  }
               } else if (canAttack && !isBlocked && RandomUtil.range(0, 100) > 50) {
                  enterPhase(9);
                  setAction(8);
                  params[5] = 0;
               } else {
                  enterPhase(0);
                  setAction(5);
               }
            }
            break;
         case 4:
            if (events.has(4)) {
               // The boss bar is hidden only after the death action has ended.
               enterDeath(false);
               AudioController.showBossBar(0, 14);
            }
            break;
         case 5:
            if (events.has(4)) {
               // The same chain as updateBehavior's phase 5, but with action 14 in place of 12,
               // and it returns to phase 0 instead of 9.
               if (actionId != 0 && actionId != 1) {
                  if (actionId == 2) {
                     setAction(14);
                  } else if (actionId == 14) {
                     setAction(6);
                  } else if (actionId == 6) {
                     enterPhase(0);
                     setAction(5);
                     events.consume(8);
                  }
               } else {
                  enterPhase(0);
                  setAction(5);
                  events.consume(8);
               }
            }
            break;
         case 9:
            if (events.has(4)) {
               // The combo counter is params[5] here, and reach is checked with fixed limits of
               // 150 and 70 rather than the params values.
               ++params[5];
               setAction(8);
               if (params[5] < RandomUtil.range(1, 2) && canAttack && !isBlocked) {
                  if (!canReachTarget(facing(), 150, 70)) {
                     enterPhase(0);
                     setAction(5);
                  }
               } else {
                  enterPhase(0);
                  if (RandomUtil.range(0, 100) > 40) {
                     setAction(7);
                  } else {
                     setAction(5);
                  }
               }
            }
         }

      }
   }
}
