/*
 * Checks the secure profile's admin filter with an evaluator that lets only alice view groups
 * "ops". A JVM's groups come in a map under MILEREN_AUTH_GROUPS and a processing unit's under
 * com.gs.deployment.auth.groups, and the filter asks the evaluator about them. The shared filter
 * judges for whoever last signed in, as reported by an InteractiveAuthenticationSuccessEvent,
 * while copies made by forUser stay bound to the user they were given. With no evaluator, or one
 * that throws, JVMs are hidden.
 */
package com.mileren.admin.webui.server.adminfilter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.authentication.event.InteractiveAuthenticationSuccessEvent;
import org.springframework.security.core.Authentication;

/** The admin filter of the secure profile: what a signed-in user sees of the grid. */
public class GSAdminFilterImplTest {

    /** Grants "alice" the groups "ops". */
    private static final PermissionEvaluator OPS_FOR_ALICE = new PermissionEvaluator() {
        @Override
        public boolean hasPermission(Authentication authentication, Object groups, Object permission) {
            // Only the three-argument form decides: it grants just alice the permission "view" on
            // groups "ops" and refuses a null authentication, while the targetId form below always
            // refuses.
            return authentication != null && "alice".equals(authentication.getName()) && "ops".equals(groups)
                    && "view".equals(permission);
        }

        @Override
        public boolean hasPermission(Authentication authentication, Serializable targetId, String targetType,
                Object permission) {
            return false;
        }
    };

    private static Map<String, String> groups(String key, String groups) {
        return Collections.singletonMap(key, groups);
    }

    @Test
    public void theLastSignedInUserSeesTheJvmsAndUnitsOfHisGroups() {
        GSAdminFilterImpl filter = new GSAdminFilterImpl();
        filter.setCustomPermissionEvaluator(OPS_FOR_ALICE);
        Map<String, String> none = Collections.emptyMap();
        // No one has signed in yet, so even the "ops" JVM is hidden.
        assertFalse(filter.acceptJavaVirtualMachine(groups("MILEREN_AUTH_GROUPS", "ops"), none));

        // TestingAuthenticationToken's name is its principal, "alice", and the event makes her the
        // filter's current user.
        filter.onApplicationEvent(new InteractiveAuthenticationSuccessEvent(
                new TestingAuthenticationToken("alice", "secret"), getClass()));
        assertTrue(filter.acceptJavaVirtualMachine(groups("MILEREN_AUTH_GROUPS", "ops"), none));
        assertFalse(filter.acceptJavaVirtualMachine(groups("MILEREN_AUTH_GROUPS", "dev"), none));
        // Processing units carry their groups under a different key than JVMs, and the same
        // evaluator judges them.
        assertTrue(filter.acceptProcessingUnit(groups("com.gs.deployment.auth.groups", "ops")));
        assertFalse(filter.acceptProcessingUnit(groups("com.gs.deployment.auth.groups", "dev")));
    }

    @Test
    public void eachUsersAdminChecksForHimWhoeverSignsInLater() {
        GSAdminFilterImpl bean = new GSAdminFilterImpl();
        bean.setCustomPermissionEvaluator(OPS_FOR_ALICE);
        GSAdminFilterImpl alices = bean.forUser(new TestingAuthenticationToken("alice", "secret"));
        TestingAuthenticationToken bob = new TestingAuthenticationToken("bob", "secret");
        GSAdminFilterImpl bobs = bean.forUser(bob);
        // Bob signs in on the shared bean after both copies exist. Each copy still answers for its
        // own user, so alice keeps "ops" and bob, whom the evaluator never grants, does not get
        // it.
        bean.onApplicationEvent(new InteractiveAuthenticationSuccessEvent(bob, getClass()));

        assertTrue(alices.acceptProcessingUnit(groups("com.gs.deployment.auth.groups", "ops")));
        assertFalse(bobs.acceptProcessingUnit(groups("com.gs.deployment.auth.groups", "ops")));
    }

    @Test
    public void aJvmIsHiddenWhenNoEvaluatorOrAFailingOneDecides() {
        Map<String, String> ops = groups("MILEREN_AUTH_GROUPS", "ops");
        Map<String, String> none = Collections.emptyMap();
        // With no evaluator set, the filter rejects.
        assertFalse(new GSAdminFilterImpl().acceptJavaVirtualMachine(ops, none));

        GSAdminFilterImpl failing = new GSAdminFilterImpl();
        failing.setCustomPermissionEvaluator(new PermissionEvaluator() {
            @Override
            public boolean hasPermission(Authentication authentication, Object groups, Object permission) {
                throw new IllegalStateException("no permission store");
            }

            @Override
            public boolean hasPermission(Authentication authentication, Serializable targetId, String targetType,
                    Object permission) {
                throw new IllegalStateException("no permission store");
            }
        });
        // The evaluator's exception does not reach the caller, and the JVM is rejected.
        assertFalse(failing.acceptJavaVirtualMachine(ops, none));
    }
}
