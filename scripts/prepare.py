#!/usr/bin/env python3
"""Prepares the Android libraries for Maven and compiles the app's resources with Debian's aapt.

1. Maven puts no AAR on a class path: every AAR the build needs is fetched and its classes.jar
   placed beside it as the artifact's jar, so each library is a plain jar dependency.
2. The res/ of every AAR on the class path and src/main/res are compiled by aapt into
   target/app.ap_, with R.java for the app and each library in target/generated-sources/r.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser('~/.m2/repository')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MISSING = re.compile(r'([\w.\-]+):([\w.\-]+):jar:([\w.\-]+)')


def mvn(*args):
    p = subprocess.run(['mvn', '-B'] + list(args), cwd=ROOT, capture_output=True, text=True)
    return p.returncode, p.stdout + p.stderr


def drop_aar_types():
    for pom in glob.glob(os.path.join(REPO, '**', '*.pom'), recursive=True):
        with open(pom, encoding='utf-8', errors='replace') as f:
            text = f.read()
        if '<type>aar</type>' in text:
            with open(pom, 'w', encoding='utf-8') as f:
                f.write(text.replace('<type>aar</type>', ''))


def jar_from_aar(group, artifact, version):
    folder = os.path.join(REPO, *group.split('.'), artifact, version)
    aar = os.path.join(folder, '%s-%s.aar' % (artifact, version))
    if not os.path.exists(aar):
        code, out = mvn('dependency:get', '-Dartifact=%s:%s:%s:aar' % (group, artifact, version),
                        '-Dtransitive=false')
        if code != 0:
            sys.exit('cannot fetch %s:%s:%s as aar\n%s' % (group, artifact, version, out[-2000:]))
        drop_aar_types()
    for stale in glob.glob(os.path.join(folder, '*.lastUpdated')):
        os.remove(stale)
    with zipfile.ZipFile(aar) as z, open(os.path.join(folder, '%s-%s.jar' % (artifact, version)), 'wb') as out:
        if 'classes.jar' in z.namelist():
            out.write(z.read('classes.jar'))
        else:
            zipfile.ZipFile(out, 'w').close()


def resolve():
    drop_aar_types()
    for _ in range(30):
        code, out = mvn('dependency:resolve', '-Dclassifier=')
        if code == 0:
            return
        listed = [l.split(m, 1)[1] for l in out.splitlines()
                  for m in ('could not be resolved', 'Could not find artifact', 'Failure to find') if m in l]
        missing = set(MISSING.findall(' '.join(listed)))
        if not missing:
            sys.exit(out[-4000:])
        for g, a, v in missing:
            jar_from_aar(g, a, v)
        drop_aar_types()
    sys.exit('dependencies did not resolve')


def aars_on_class_path():
    out_file = os.path.join(ROOT, 'target', 'classpath.txt')
    code, out = mvn('dependency:build-classpath', '-Dmdep.outputFile=' + out_file)
    if code != 0:
        sys.exit(out[-4000:])
    with open(out_file) as f:
        jars = f.read().strip().split(os.pathsep)
    aars = []
    for jar in jars:
        base = jar[:-4]
        if not os.path.exists(base + '.aar') and os.path.exists(base + '.pom'):
            with open(base + '.pom', encoding='utf-8', errors='replace') as f:
                if '<packaging>aar</packaging>' in f.read():
                    # Served as a jar too, but its resources (and so its R) are only in the AAR.
                    version = os.path.basename(os.path.dirname(jar))
                    artifact = os.path.basename(os.path.dirname(os.path.dirname(jar)))
                    group = os.path.relpath(os.path.dirname(os.path.dirname(os.path.dirname(jar))), REPO)
                    mvn('dependency:get', '-Dartifact=%s:%s:%s:aar' % (group.replace(os.sep, '.'), artifact, version),
                        '-Dtransitive=false')
        if os.path.exists(base + '.aar'):
            aars.append(base + '.aar')
    return aars


def compile_resources(aars):
    target = os.path.join(ROOT, 'target')
    libs = os.path.join(target, 'aar-res')
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(libs, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    res_dirs, packages = [], []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            if not any(n.startswith('res/') and not n.endswith('/') for n in names):
                continue
            dest = os.path.join(libs, name)
            z.extractall(dest, [n for n in names if n.startswith('res/') or n == 'AndroidManifest.xml'])
        with open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8') as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
        res_dirs.append(os.path.join(dest, 'res'))
    cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(ROOT, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['--auto-add-overlay', '--extra-packages', ':'.join(sorted(set(packages))),
            '-I', FRAMEWORK, '-F', os.path.join(target, 'app.ap_')]
    subprocess.run(cmd, check=True)


if __name__ == '__main__':
    resolve()
    compile_resources(aars_on_class_path())
